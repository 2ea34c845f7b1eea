package ca.syberia.naqs.config;

import java.util.Vector;

/**
        Implementation of AsciiOutStream interface.  Writes objects to a
	buffer in bitwise portable ASCII form.
*/

public class AsciiSerialOutStream extends SerialOutStream implements AsciiSerialStream
{
  private StringBuffer outbuff; // output string buffer
  private Vector nameArray; // to hold class types of allocated object references
  private Vector objArray; // to hold allocated object references
  private int objCount; // number of objects allocated so far

/**
        AsciiSerialOutStream constructor.
	<br><b>Input:</b>
	<p>access - access level for this stream.

	<br><b>Effects:</b>
	<p>Builds empty object and nameArray. Calls superclass constructor
	to set access level for this stream. Writes access level for this
	stream.
*/
    public AsciiSerialOutStream(int accessLevel)
    {
      super(accessLevel); // create stream with this access level
      outbuff = new StringBuffer();
      // initialise objArray to hold allocated object references
      // and nameArray to hold class types of allocated object references
      nameArray=new Vector(1000);
      objArray=new Vector(1000);
      objCount=0; // no objects allocated so far
      // The access level header is always the first thing in the output, and readAccessLevel
      // relies on that.
      writeAccessLevel(); // write access level for this stream
    }

/**
        Get bytes from internal buffer.
        <p>
	<b>Effects:</b>

	<br><p>
	Converts buffer to string and then converts it to bytes using
	the platform default character encoding.
	<br>
   <b>Output: </b>
   <p> Byte array string containing stream
	<br>
*/
  public byte[] getBytes() {
    // The platform default charset is used here, and the reader decodes with the default as well,
    // so both ends must run with the same charset.
    return (outbuff.toString()).getBytes();
  }

/**
	Write access level for this stream.
	<p><b>Effects:</b>
	<br><p>Write stream access level to buffer.
*/
  private void writeAccessLevel() {
    outbuff.append(BEGIN_ACCESS); // start marker for access level
    serialiseInt(getAccessLevel());
  }

/**
        Write String to stream.
        <p>
	<b>Output:</b>
	
	<br><p> String appended to the buffer, each separator and
	escape in it behind an escape, followed by the separator character.
	
	<br>
*/
  public void serialiseString(String instring) {
    // A separator or escape in the string is written behind an escape, so the reader takes it
    // as part of the value.
    for (int i=0; i<instring.length(); i++) {
      char c=instring.charAt(i);
      if ((c==SEPARATOR) || (c==ESCAPE)) outbuff.append(ESCAPE);
      outbuff.append(c);
    }

    // put the separator character at the end of the string 
    outbuff.append(SEPARATOR);
  }

/**
        Write an int to stream.
        <p>
	<b>Output:</b>
	
	<br><p> Integer appended to the buffer followed by the
	separator character.
	
	<br>
*/
  public void serialiseInt(int inval) {
    // append the integer followed by separator
    outbuff.append(inval);
    outbuff.append(SEPARATOR);
  }

/**
        Write a long to stream.
        <p>
	<b>Output:</b>
	
	<br><p> Long appended to the buffer followed by the
	separator character.
	
	<br>
*/
public void serialiseLong(long inval) {
    // append the long followed by separator
    outbuff.append(inval);
    outbuff.append(SEPARATOR);
  }

/**
        Write a float to stream.
        <p>
	<b>Output:</b>
	
	<br><p> Float appended to the buffer followed by the
	separator character.
	
	<br>
*/
  public void serialiseFloat(float inval) {
    // append the float followed by separator
    outbuff.append(inval);
    outbuff.append(SEPARATOR);
  }

/**
        Write a double to stream.
        <p>
	<b>Output:</b>
	
	<br><p> Double appended to the buffer followed by the
	separator character.
	
	<br>
*/
  public void serialiseDouble(double inval) {
    // append the double followed by separator
    outbuff.append(inval);
    outbuff.append(SEPARATOR);
  }

/**
        Write a char to stream.
        <p>
	<b>Output:</b>
	
	<br><p> Character appended to the buffer followed by the
	separator character.
	
	<br>
*/
  public void serialiseChar(char inval) {
    // append the character followed by separator
    outbuff.append(inval);
    outbuff.append(SEPARATOR);
  }

/**
        Write a boolean to stream.
        <p>
	<b>Output:</b>
	
	<br><p> Integer appended to the buffer followed by the
	separator character.
	
	<br>
*/
  public void serialiseBool(boolean value) {
    int outval;
    
    if (value) outval=1;
    else outval=0;
    
    // append an integer for this boolean followed by separator
    outbuff.append(outval);
    outbuff.append(SEPARATOR);
  }

/**
	<b>Implementation note only:</b>
        Find object in object array.
        <br><b>Input:</b>
	<p>obj - object to find in object array.
	<br>name - class name of object.
	<br> <b>Effects:</b>
	<p> Search for specified object in object array.

	<br> <b>Output:</b>
	<p> Integer index of object in object array. Returns -1 if object
	not found.
*/
  private int lookup(Object obj,String name) {
    for(int i=0; i<objCount; i++) {
      // if the object and the name match an object in the object array
      // then we have already serialised this object
      if( (objArray.elementAt(i)==obj) &&
	  (nameArray.elementAt(i).equals(name)) )
       return i;
    }
    return -1;
   }

/**
	<b>Implementation note only:</b>
        Test if object has already been serialised.
        <br><b>Input:</b>
	<p>obj - object to find in object array.
	<br>name - class name of object.
	<br> <b>Effects:</b>
	<p> Call lookup to search for specified object in object array.

	<br> <b>Output:</b>
	<p> Boolean true if object not in object array.
*/
  private  boolean isNewObject(Object obj,String name)  {
    if (lookup(obj,name) < 0) return true;
    return false;
  }

/**
        Serialise object.
        <br><b>Input:</b>
	<p> obj - object to serialise.
	<br>
	<br><b>Effects:</b>
	<p> Find class type of object. Ensure object not null and has not
	already been serialised. Add object of this class type to object
	and nameArray. Call obj.saveGuts to save guts of the object.

	<br> <b>Notes:</b>
	<p> Object outputted is in form classname[index]{object guts}.

	<br> <b>Exceptions:</b>
	<p>SerialiseException thrown if attempting to serialise null object
	or object already serialised.

 	<br><b> Modifies:</b>
	<p> outbuff.

*/
  public void serialiseObject(Serialisable obj)
                   throws SerialiseException  {
     String name;

/*
** check for a null object
*/
     if(obj==null) {
       throw new SerialiseException(
         "Attempting to serialise null object.");
     }

/*
** lookup the name of this object's class
*/
     name=obj.getClass().getName();

     // This result is discarded; isNewObject repeats the same lookup.
     lookup(obj,name);

/*
** check that this object has not been serialised yet
*/
    if (!isNewObject(obj,name)) {
      throw new SerialiseException(
        "Trying to serialise object twice: "+obj);
    }

    // Both vectors are appended in step, so a position in one always corresponds to the same
    // position in the other.
    objArray.addElement(obj);
    nameArray.addElement(name);

    objCount++;

/*
** write out the class name followed by the index in index markers
** and then the object guts in object markers
*/
     // write a line feed for ease of following the file contents
     outbuff.append(LINE_FEED);

     // append object name
     outbuff.append(name);
     // append start of index marker
     outbuff.append(BEGIN_INDEX);
     // append identifier
     outbuff.append(objCount);
     // append end of index marker
     outbuff.append(END_INDEX);
     // append opening object marker
     outbuff.append(BEGIN_OBJECT);
     // The object is registered before saveGuts runs, so it can write a reference to itself or to
     // objects written earlier.
     try { // call Serialisable object's method to save guts
       obj.saveGuts(this);
     } catch (SerialiseException exc) {
       throw exc;
     }
     // append end of object marker
     outbuff.append(END_OBJECT);
  }

/**
        Serialise object reference.
        <br><b>Input:</b>
	<p> obj - associated known object written on stream
	<br>
	<br><b>Effects:</b>
	<p> Lookup object index for object obj. Write this index plus one to
	stream. If obj is null lookup does not occur and 0 is written. If
	object not found throw exception.

	<br><b>Notes:</b>
	<p> Object outputted is in form (index).

	<br> <b>Exceptions:</b>
	<p>SerialiseException thrown if attempting to serialise
	a reference for an object which has not already been
	serialised.

 	<br><b> Modifies:</b>
	<p> outbuff.

*/
  public void serialiseReference(Object obj)
                       throws SerialiseException  {
    String name;

/*
** lookup the name of the class of this serialisable object
**
** if the object supplied is null then the index stays -1
*/
    int index=-1;
    if (obj!=null) {

       name=obj.getClass().getName();
/*
** check that this object has been serialised
*/
       index=lookup(obj,name);
       if (index== -1) {
         throw new SerialiseException(
          "Trying to serialise reference before object: "+
                                         name);
       }
    }
/*
** write out the object index in ()
*/
    outbuff.append(BEGIN_OBJREF);
    // The reference is shifted by one so that null becomes 0 and the first object becomes 1,
    // matching the reader's array.
    outbuff.append(index+1);
    outbuff.append(END_OBJREF);
    outbuff.append(SEPARATOR);
  }
}
