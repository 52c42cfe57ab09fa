// Stand-in for the bundled JSON library's syntax exception (Gson's JsonSyntaxException under an
// obfuscated name), thrown by com.a.a.j when the text is not valid JSON for the asked type. Gson's
// own JsonSyntaxException is final, so this one extends its parent and carries it as the cause.
package com.a.a;

import com.google.gson.JsonParseException;

public class aa extends JsonParseException {

	private static final long serialVersionUID = 1L;

	public aa(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
