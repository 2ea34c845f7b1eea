package ca.syberia.naqs.config;

/**
        Generic interface for ASCII formats.
	Declares markers used in serialisation

	<br>
	<b>Instance variable descriptions:</b>
	<dl>
		<dt>BEGIN_ACCESS<dd> Marks start of access level.
		<dt>END_ACCESS<dd> Marks end of access level.
		<dt>BEGIN_OBJECT<dd> Marks start of object contents.
		<dt>END_OBJECT<dd> Marks end of object contents.
		<dt>BEGIN_INDEX<dd> Marks start of object index.
		<dt>END_INDEX<dd> Marks end of object index.
		<dt>BEGIN_OBJREF<dd> Marks start of object reference index.
		<dt>END_OBJREF<dd> Marks end of object reference index.
		<dt>SEPARATOR<dd> Separates fields.
		<dt>ESCAPE<dd> Marks a separator or escape inside a string.
		<dt>LINE_FEED<dd> Inserts line feed for ease of reading.
	</dl>
*/

public interface AsciiSerialStream
{
  /**
   * The end of the access field shares the ',' character with SEPARATOR, so the access level reads
   * like any other integer field.
   */
  static final String BEGIN_ACCESS="APL=";
  static final char END_ACCESS=',';
  static final char BEGIN_OBJECT='{';
  static final char END_OBJECT='}';
  static final char BEGIN_INDEX='[';
  static final char END_INDEX=']';
  static final char BEGIN_OBJREF='(';
  static final char END_OBJREF=')';
  /**
   * Only a string value may contain this character: it is written there behind ESCAPE.
   */
  static final char SEPARATOR=',';
  /**
   * Put before a SEPARATOR or an ESCAPE that is part of a string value.
   */
  static final char ESCAPE='\\';
  /**
   * The reader searches for this exact two-character sequence to find the start of each object.
   */
  static final String LINE_FEED="\r\n";
}
