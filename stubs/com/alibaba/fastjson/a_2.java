// Stand-in for fastjson's `JSON` facade under its obfuscated name (same members as JSON).
package com.alibaba.fastjson;

public abstract class a_2 extends JSON {
}
