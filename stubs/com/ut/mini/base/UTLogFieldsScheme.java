// Stand-in for the analytics SDK's names of a log record's fields: a record is a map keyed by
// these names (only the fields the app monitor reads and writes).
package com.ut.mini.base;

public enum UTLogFieldsScheme {
	PAGE, EVENTID, ARG1, ARG2, ARG3
}
