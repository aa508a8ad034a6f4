/*
 * Keeps int and string values in a MIDP RecordStore as keyed records. Each record starts with an
 * int key, followed by an int or a UTF string. The store methods scan an enumeration for the
 * record whose first int equals the key, then overwrite it or add a new one. No method passes a
 * checked exception to callers; failures are swallowed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RMS
{	


	private final static boolean CONSOLE= false;
	
	/**
	 * Returns the id of the first enumerated record whose leading int matches, or -1 when none
	 * matches or reading fails. Records shorter than four bytes raise EOFException and are
	 * skipped. Enumeration order is undefined without a comparator, so with duplicate keys either
	 * record may win.
	 */
	private final static int actionFindIdHelper ( RecordStore p_RecordStore, RecordEnumeration re, int p_iIndexToFind )
	{
		try
		{
			int id;
			DataInputStream inputStream;
			ByteArrayInputStream bais;
			int iIndex = 0;
			
			while (re.hasNextElement()) 
			{
				id = re.nextRecordId();				
				bais = new ByteArrayInputStream(p_RecordStore.getRecord(id));
				inputStream = new DataInputStream(bais);
				try
				{
					iIndex = inputStream.readInt();
					inputStream.close();
					bais.close();
					if (iIndex == p_iIndexToFind)
						return id;
				}
				catch (EOFException eofe) 
				{
				} 
			} 

		}
		catch (RecordStoreException rse) 
		{
		}
 		catch (IOException ioe) 
		{
		} 
        
			
		return -1;   
	}


	/**
	 * The record is 8 bytes of big-endian ints; key 3 with value 100 gives 00 00 00 03 00 00 00
	 * 64. An id of -1 adds a new record, and any other id replaces that record's bytes.
	 */
	public final static void setIntRecord ( int p_iId, RecordStore p_RecordStore, int p_iIndex, int p_iValue )
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(baos);
		
		try
		{
			outputStream.writeInt(p_iIndex);
			outputStream.writeInt(p_iValue);
		} 
		catch (IOException ioe) 
		{}
			
		byte[] b = baos.toByteArray();

		try 
		{
			if (p_iId == -1) 
				p_RecordStore.addRecord(b, 0, b.length);
			else
				p_RecordStore.setRecord(p_iId, b, 0, b.length);
						
			outputStream.close();
			baos.close();
		} 
		catch (RecordStoreException rse) 
		{
		} 
		catch (IOException ioe) 
		{}
	}


	public final static void setStringRecord ( int p_iId, RecordStore p_RecordStore, int p_iIndex, String p_sValue )
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(baos);
		
		try
		{
			outputStream.writeInt(p_iIndex);
			// writeUTF writes a two-byte length before the modified UTF-8 bytes.
			outputStream.writeUTF(p_sValue);
		} 
		catch (IOException ioe) 
		{}
		byte[] b = baos.toByteArray();

		try 
		{
			if (p_iId == -1) 
				p_RecordStore.addRecord(b, 0, b.length);
			else
				p_RecordStore.setRecord(p_iId, b, 0, b.length);
						
			outputStream.close();
			baos.close();
		} 
		catch (RecordStoreException rse) 
		{
		} 
		catch (IOException ioe) 
		{}
	}

	
	public static int findIndex (RecordStore p_RecordStore, int p_iIndex)
	{
		RecordEnumeration re = null;
 
 		try
		{
			re = p_RecordStore.enumerateRecords(null, null, true);
			int iId = actionFindIdHelper(p_RecordStore, re, p_iIndex);
			re.destroy();
			return iId;
		}
		catch (RecordStoreException rse) 
		{
			return -1;
		} 
	}


	/**
	 * Store by key. The value type is not checked, so a string stored under a key that held an int
	 * overwrites that record.
	 */
	public final static void storeStringRecord ( RecordStore p_RecordStore, int p_iIndex, String p_sValue )
	{
		int iId = findIndex(p_RecordStore, p_iIndex);
		setStringRecord(iId, p_RecordStore, p_iIndex, p_sValue);
	}


	public final static void storeIntRecord ( RecordStore p_RecordStore, int p_iIndex, int p_iValue )
	{
		int iId = findIndex(p_RecordStore, p_iIndex);
		setIntRecord(iId, p_RecordStore, p_iIndex, p_iValue);
	}


	/**
	 * Deletes each record the enumeration yields; returns false at the first failure and true
	 * otherwise.
	 */
	private final static boolean actionRemoveHelper ( RecordStore p_RecordStore, RecordEnumeration re )
	{
		try
		{
			int id;
			DataInputStream inputStream;
			ByteArrayInputStream bais;
			
			while (re.hasNextElement()) 
			{
				id = re.nextRecordId();				
				bais = new ByteArrayInputStream(p_RecordStore.getRecord(id));
				inputStream = new DataInputStream(bais);
				try
				{
					p_RecordStore.deleteRecord(id);
					inputStream.close();
					bais.close();
				}
				catch(Exception eofe) 
				{
					return false;
				} 
			} 
			return true;
		}
		catch (RecordStoreException rse) 
		{
			return false;
		} 
		catch(Exception ioe) 
		{
			return false;
		} 
	}


	public final static void deleteRecords(RecordStore p_RecordStore)
	{
		RecordEnumeration re = null;
		try
		{
			// Each pass builds a fresh enumeration and deletes what it lists. The loop ends only
			// when a new enumeration reports zero records.
			while(true) 
			{
				re = p_RecordStore.enumerateRecords(null, null, true);
				if (re.numRecords() == 0) 
				{
					re.destroy();
					break;
				}
				else
					actionRemoveHelper(p_RecordStore, re);
				re.destroy();
			}
		}
		catch (RecordStoreException rse) 
		{
		}
	}


}
