/*
 * Keeps one best-time record per stage in the "IronmanBestTimes" record store, each written as an
 * int stage number, a UTF driver name and an int time. getTime, addScore and deleteAll each open
 * the shared static recordStore, work on it through RMS.findIndex, getRecord, storeStageTimeRecord
 * or RMS.deleteRecords, and close it again. getRecord and storeStageTimeRecord expect a store that
 * is already open. Read results come back through the static m_sDriver and m_iTime fields, and
 * store and stream exceptions are swallowed rather than passed to callers.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class ArcadeRMS
{
    private static final boolean CONSOLE    = false;
    /**
     * Null until openStore succeeds, and set back to null when an open fails; every method here
     * shares this one handle.
     */
    public  static RecordStore recordStore  = null;

    /**
     * Last driver name and time read by getRecord with p_bAssign true; getTime returns m_iTime
     * once its store is open.
     */
    public static String m_sDriver;
    public static int    m_iTime;

    public static final int getTime(int p_iStage)
    {
        // Probing without create first means asking about a stage before any time was saved
        // returns 0 and creates no empty store.
        if(!openStore(false))
        {
            return 0;
        }
        close();

        // The store is known to exist here, so create only matters if it disappeared between the
        // two opens.
        if(openStore(true))
        {
            int iId = RMS.findIndex(recordStore, p_iStage);

            if(iId != -1)
            {
                getRecord(iId, true);
            }
            else
            {
                // No record for this stage reads as a time of 0, the same value returned when the
                // store cannot be opened.
                m_iTime = 0;
            }

            close();
        }
        else
        {
            return 0;
        }

        return m_iTime;
    }

    /**
     * Reads the layout storeStageTimeRecord writes (int stage, UTF driver, int time) and skips the
     * stage. If the record is missing or too short, the exception is swallowed and m_sDriver and
     * m_iTime keep their earlier values.
     */
    public static void getRecord(int p_iId, boolean p_bAssign)
    {
        try
        {
            ByteArrayInputStream bais         = new ByteArrayInputStream(recordStore.getRecord(p_iId));
            DataInputStream      inputStream  = new DataInputStream(bais);

            // try: record index
            try
            {
                // index, ignored
                inputStream.readInt();

                // driver name and time
                String sValue = inputStream.readUTF();
                int    iValue = inputStream.readInt();

                // assign data
                if(p_bAssign)
                {
                    m_sDriver = sValue;
                    m_iTime   = iValue;
                }

                // close streams
                inputStream.close();
                bais.close();
            }
            // catch: end of record reached
            catch(IOException ioe) {}
        }
        catch(RecordStoreException rse) {}
    }

    /**
     * Opens the store, creating it on first use, then overwrites the record for p_iStage or adds
     * one when findIndex gives -1; the time is stored as given, with no comparison against the
     * saved one.
     */
    public static final void addScore(int p_iStage, String p_sDriver, int p_iTime)
    {
        if(!openStore(false))
        {
            openStore(true);
        }

        int iId = RMS.findIndex(recordStore, p_iStage);
        storeStageTimeRecord(iId, p_iStage, p_sDriver, p_iTime);
        close();
    }

    /**
     * p_iId -1 appends a new record; any other id overwrites that record in place. A failed write
     * is dropped without notice.
     */
    public static final void storeStageTimeRecord(int p_iId, int p_iStage, String p_sDriver, int p_iTime)
    {
        ByteArrayOutputStream baos         = new ByteArrayOutputStream();
        DataOutputStream      outputStream = new DataOutputStream(baos);

        // try: write data to stream
        try
        {
            // stage number
            outputStream.writeInt(p_iStage);

            // driver name
            outputStream.writeUTF(p_sDriver);

            // time
            outputStream.writeInt(p_iTime);
        }
        // catch
        catch(IOException ioe) {}

        // transform into byte array
        byte b[] = baos.toByteArray();

        // store record
        try
        {
            // add new record
            if(p_iId == -1)
            {
                recordStore.addRecord(b, 0, b.length);
            }
            // replace existing record
            else
            {
                recordStore.setRecord(p_iId, b, 0, b.length);
            }

            // close streams
            outputStream.close();
            baos.close();
        }
        // add record failed
        catch(RecordStoreException rse) {}
        // close streams failed
        catch(IOException ioe) {}
    }

    /**
     * Record store errors on close are ignored; the final RecordStoreException catch would also
     * cover the more specific types listed before it.
     */
    public static final void close()
    {
        try
        {
           recordStore.closeRecordStore();
        }
        catch(RecordStoreNotFoundException rse) {}
        catch(RecordStoreNotOpenException rse)  {}
        catch(RecordStoreFullException rse)     {}
        catch(InvalidRecordIDException rse)     {}
        catch(RecordStoreException rse)         {}
    }

    /**
     * Open the RecordStore.
     */
    public static final boolean openStore(boolean p_bCreate)
    {
        // open record store
        try
        {
            // Opening with p_bCreate false fails when the store does not exist, which callers use
            // to tell whether any times were saved.
            recordStore = RecordStore.openRecordStore("IronmanBestTimes", p_bCreate);
            return true;
        }
        // failed
        catch(RecordStoreException rse)
        {
            recordStore = null;
            return false;
        }
    }

    /**
     * Delete all the records
     */
    public static final void deleteAll()
    {
        // open store
        if(openStore(false))
        {
            // delete all records
            RMS.deleteRecords(recordStore);
            close();

            // reopen
            if(openStore(false))
            {
                // Open and close are counted per store, so this extra open is closed again too.
                close();
            }
        }
    }
}

/* end of class */
