package ca.syberia.naqs.config;

import java.util.Vector;

/**
        Implements AsciiInStream interface.  Reads objects from a
	byte array in bitwise portable ASCII form.
*/

public class AsciiSerialInStream extends SerialInStream implements AsciiSerialStream
{
  private String buffer; // input string buffer
  private Vector objArray; // for deserialising object references
  private int currentChar; // index of current position in input string
  private int lastIndex; // last valid index in object array

/**
        AsciiSerialInStream constructor.
	<br><b>Input:</b>
	<p>inputbuffer - string of characters containing object state.

	<br><b>Effects:</b>
	<p>Builds empty object array for future references. Reads access
	level for this stream.

	<br><b>Exceptions:</b>
	<p>SerialiseException if cannot read access level for this stream.
*/
  public AsciiSerialInStream(byte[] inputbuffer)
                              throws SerialiseException {
    //create a new string from the supplied bytes
    buffer=new String(inputbuffer);
    //create array of deserialised objects
    objArray=new Vector(1000);
    // Index 0 is kept as the null reference, so the first real object sits at index 1, matching
    // the writer's index+1 scheme.
    objArray.addElement(null); // initialise object array to null references
    lastIndex=0;
    currentChar=0;
    try {
      // The access level must be parsed first, because it is the first field in the buffer.
      setAccessLevel(readAccessLevel()); // read access level for this stream
    } catch(Exception e) {
      throw new SerialiseException(e.getMessage());
    }
  }

/**
        Get String value from buffer.
        <br><b>Input:</b>
	<p>marker - terminator character for this value.

	<br><b>Effects:</b>
	<p>Reads characters up to next instance of marker.

	<br><b>Output:</b>
	<p>String value read from buffer.
*/
  private String getString(char marker) {
    int firstChar, lastChar;

/*
** check if the last character was a comma then skip over it
*/
    if (buffer.charAt(currentChar)==SEPARATOR) currentChar++;
    firstChar=currentChar; // first character of value is current

/*
** index of the next marker character
*/
    lastChar=buffer.indexOf(marker,firstChar);

/*
** update the current index to the next character after the marker
*/
    currentChar=lastChar+1;

    return buffer.substring(firstChar,lastChar); // read substring
  }

/**
        Read access level.
        Input:
	<p>buffer - Input string greater than current.

	<br><b>Effects:</b>
	<p>Reads characters from stream to find access level.

	<br><b>Notes:</b>
	<p>Does not return to original reading position.

	<br><b>Output:</b>
	<p>Access level for this stream.
*/
  public int readAccessLevel() {
/*
** skip past the access level marker
*/
    currentChar=buffer.indexOf(BEGIN_ACCESS)+(BEGIN_ACCESS.length());
/*
** read an integer from the current position
*/
    return deserialiseInt();

  }

/**
        Extract integer.
        <p>
	<b>Effects:</b>

	<p>Get string from buffer up to next instance of ','.
	
	<br> <b>Output:</b>
	<p> Integer extracted from buffer.
*/
  public int deserialiseInt() {
    // END_ACCESS is the same character as SEPARATOR, so every primitive value is read up to the
    // next comma.
    Integer temp=new Integer(getString(END_ACCESS));
    return temp.intValue();
  }

/**
        Extract long.
        <p>
	<b>Effects:</b>

	<p>Get string from buffer up to next instance of ','.
	
	<br> <b>Output:</b>
	<p> Long extracted from buffer.
*/
  public long deserialiseLong() {
    Long temp=new Long(getString(END_ACCESS));
    return temp.longValue();
  }

/**
        Extract float.
        <p>
	<b>Effects:</b>

	<p>Get string from buffer up to next instance of ','.
	
	<br> <b>Output:</b>
	<p> Float extracted from buffer.
*/
  public float deserialiseFloat() {
    Float temp=new Float(getString(END_ACCESS));
    return temp.floatValue();
  }

/**
        Extract double.
        <p>
	<b>Effects:</b>

	<p>Get string from buffer up to next instance of ','.
	
	<br> <b>Output:</b>
	<p> Double extracted from buffer.
*/
  public double deserialiseDouble() {
    Double temp=new Double(getString(END_ACCESS));
    return temp.doubleValue();
  }

/**
        Extract character.
        <p>
	<b>Effects:</b>

	<p>Get string from buffer up to next instance of ','.
	
	<br> <b>Output:</b>
	<p> Character extracted from buffer.
*/
  public char deserialiseChar() {
    String str;
    str=getString(END_ACCESS);
    return str.charAt(0);
  }

/**
        Extract String.
        <p>
	<b>Effects:</b>

	<p>Get string from buffer up to next instance of ',' that has
	no escape before it. An escape before a ',' or an escape
	is dropped and the character after it kept.
	
	<br> <b>Output:</b>
	<p> String extracted from buffer, which may be empty.
*/
  public String deserialiseString() {
    StringBuffer str=new StringBuffer();
    char c;
    while ((c=buffer.charAt(currentChar++))!=SEPARATOR) {
      if ((c==ESCAPE) && ((buffer.charAt(currentChar)==SEPARATOR) ||
                          (buffer.charAt(currentChar)==ESCAPE)))
        c=buffer.charAt(currentChar++);
      str.append(c);
    }
    return str.toString();
  }

/**
        Extract Boolean.
        <p>
	<b>Effects:</b>

	<p>Get string from buffer up to next instance of ','.
	Assign true if string equals "1", false otherwise.
	
	<br> <b>Output:</b>
	<p> Boolean extracted from buffer.
*/
  public boolean deserialiseBool() {
    Integer temp=new Integer(getString(END_ACCESS));
    // Only "1" means true; any other integer gives false, and text that is not a number throws
    // NumberFormatException.
    if (temp.intValue()==1)return true;
    else return false;
  }

/**
	<b>Implementation note only</b>
	Move current character over the next occurrence
	of the start of object marker.
*/
  private void beginObject() {
    currentChar=buffer.indexOf(BEGIN_OBJECT,currentChar)+1;
  }

/**
	<b>Implementation note only</b>
	Move current character over the next occurrence
	of the end of object marker.
*/
  private void endObject() {
    currentChar=buffer.indexOf(END_OBJECT,currentChar)+1;
  }

/**
        Extract and restore non-reference object.

        <br><b>Input:</b>
	<p>obj - Object to restore. Must be instance of class to extract.

	<br><b>Effects:</b>

	<br><p>Ensure object supplied is non-null and of the correct class.
	Ensure that the object index follows the previous one. Add object
	reference to array for subsequent reference object restoration.
	Restore object guts through obj.restoreGuts.

	<br><b>Exceptions:</b>

	<p> SerialiseException thrown if attempting to deserialise into
	a null object, the class name differs or the index is out of sequence.
*/
  public void deserialiseObject(Serialisable obj)
                     throws SerialiseException
  {
/*
** attempting to deserialise into a null object which is an error
*/
    if (obj==null)
     throw new SerialiseException(
     "attempting to deserialise into null object");

/*
** find next line feed and skip to character after it
*/
    currentChar=buffer.indexOf(LINE_FEED,currentChar)+LINE_FEED.length();

/*
** get the class name up to the start of the index marker
*/

    String source=getString(BEGIN_INDEX);
    String target=obj.getClass().getName();

    // check that this is the same type as the required target
    if (!source.equals(target)) {
      throw new SerialiseException("deserialise source "+source+
                                      " differs from target "+target);
    }

    // read the next integer up to the end of the index marker
    int ind=Integer.parseInt(getString(END_INDEX));

    /* if the array index doesn't equal the previous value plus one 
       then this is an invalid string to deserialise */
    if (ind!=lastIndex+1) {
      throw new SerialiseException("invalid deserialisation index "+
                                    ind+", expected "+(lastIndex+1));
    }

/*
** object is valid so can be added to array of deserialised objects
*/
    lastIndex=ind;


    try {
/*
** valid so call receiver's restore using the child contribution
** method
*/
      objArray.addElement(obj);
      beginObject();
      obj.restoreGuts(this);
      endObject();
    } catch (SerialiseException exc1){
      throw exc1;
    } catch (Exception e) {
      // Runtime failures while parsing are rewrapped so callers see only SerialiseException.
      throw new SerialiseException(e.getMessage());
    }
  }

/**
	Extract and restore reference object.
	<br><b>Input:</b>
	<p>buffer - index of object reference must be immediately
	following current character.

	<br><b> Effects:</b>
	<p> Read the object index immediately following current character.
	Get object reference with that index from object array.

	<br><b>Output:</b>
	<p>Reference of object with index stored in buffer. Reference is null if 
	index stored in buffer is 0.

	<br><b>Modifies:</b>
	<p>currentChar.

	<br><b>Exceptions:</b>
	<p>SerialiseException thrown if can't get sensible index
	(Index less than zero).
	<p> Index encountered is greater than the current last entry in the
	array.
*/
  public Object deserialiseReference()
                      throws SerialiseException
  {
    int index=-1;

/*
** Expecting to find an object reference index in the following form :
** (<j>)
*/

/*
** skip the first character which will be '('
** NOTE: order is important!!!
** look for '(' followed by an integer and then a ')'
*/

    if (buffer.charAt(currentChar)!= BEGIN_OBJREF) {
      throw new SerialiseException("object reference index not fould");
    }
    currentChar++;

/*
** read an index count
*/
    index=Integer.parseInt(getString(END_OBJREF));

    // The separator the writer puts after ')' is consumed here.
    if (buffer.charAt(currentChar)==SEPARATOR) currentChar++;

    /* if the index is less than zero then this is an invalid string to 
       deserialise */
    if (index<0) {
      throw new SerialiseException("object reference index < 0");
    }

    /* if the array index is greater than the most recent value
       then this is an invalid string to deserialise */
    if (index>lastIndex) {
      throw new SerialiseException("invalid object reference index: "+
                                    index);
    }

/*
** get an object from the array at that index
*/
    return objArray.elementAt(index);
  }
}
