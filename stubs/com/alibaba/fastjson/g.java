// Stand-in for fastjson's TypeReference under its obfuscated name: `new g<X>(){}` or a class
// extending g<X> captures the type X.
package com.alibaba.fastjson;

public class g<T> extends TypeReference<T> {

	protected g() {
	}
}
