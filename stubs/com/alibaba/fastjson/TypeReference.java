// Stand-in for fastjson's TypeReference: an anonymous subclass `new TypeReference<X>(){}` captures
// the type X, which JSON.parseObject hands to Gson.
package com.alibaba.fastjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeReference<T> {

	private final Type type;

	protected TypeReference() {
		Type superClass = getClass().getGenericSuperclass();
		type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
	}

	public Type getType() {
		return type;
	}
}
