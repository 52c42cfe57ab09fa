// Stand-in for the nbcache library's block settings (com.taobao.nbcache, obfuscated ConfigObject):
// size, compression, encryption and whether the system may clear the block. The stand-in keeps
// entries as plain files, so only the size is honoured.
package com.taobao.nbcache;

public class ConfigObject {

    /** The block's size in MB. */
    public int a;
    /** Compressed. */
    public boolean b;
    /** Encrypted. */
    public boolean c;
    /** May be cleared by the system. */
    public boolean d;
}
