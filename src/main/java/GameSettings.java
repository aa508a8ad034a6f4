import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings kept on the phone: sound, language, version, championship progress and the last name
 * entered. Each record is an int key followed by its value, as RMS writes them.
 */
public class GameSettings
{
    private static RecordStore recordStore  = null;

    public  static boolean m_bSound          = true;
    /**
     * 0 is the device's language, 1 English, 2 Chinese: the options of LanguageMenu.
     */
    public  static int     m_iLanguage       = 0;
    public  static int     m_iVersion        = 0;
    private static int     m_iPersistentProgress = 0;
    private static String  m_sLastName       = "";

    private static final int VERSION         = 1;

    /**
     * Key codes read by KeyState. The menu keys are the host's arrows and select; the driving
     * keys are the digits. All differ, since KeyState tests them in one else-if chain.
     */
    public  static final int ACTION_MENU_UP      = -1;
    public  static final int ACTION_MENU_DOWN    = -2;
    public  static final int ACTION_MENU_LEFT    = -3;
    public  static final int ACTION_MENU_RIGHT   = -4;
    public  static final int ACTION_MENU_SELECT  = -5;
    public  static final int ACTION_SPEEDUP      = '2';
    public  static final int ACTION_SPEEDDOWN    = '8';
    public  static final int ACTION_LEFT         = '4';
    public  static final int ACTION_RIGHT        = '6';
    public  static final int ACTION_FIRE         = '5';

    /**
     * Record keys. Each record starts with one of these ints. The last name is followed by a UTF
     * string and every other key by an int, and loadKeys reads them on that rule.
     */
    private static final int INDEX_SOUND     = 0;
    private static final int INDEX_LANGUAGE  = 1;
    private static final int INDEX_VERSION   = 2;
    private static final int INDEX_PROGRESS  = 3;
    private static final int INDEX_LAST_NAME = 4;

    /**
     * Default settings in memory
     */
    public static final void init()
    {
        m_bSound = true;
        m_iLanguage = 0;
        m_iVersion = VERSION;
        m_iPersistentProgress = 0;
        m_sLastName = "";
    }

    /**
     * Open data record
     */
    public static final boolean openStore(boolean p_bCreate)
    {
        try
        {
            // With p_bCreate false a missing store throws a RecordStoreException, so this returns
            // false and recordStore is null.
            recordStore = RecordStore.openRecordStore("IronmanSettings", p_bCreate);
            return true;
        }
        catch(RecordStoreException rse)
        {
            recordStore = null;
            return false;
        }
    }

    public static final void close()
    {
        try
        {
            recordStore.closeRecordStore();
        }
        catch(RecordStoreException rse) {}
    }

    /**
     * Delete all the records
     */
    public static final void deleteRecords()
    {
        RMS.deleteRecords(recordStore);
    }

    /**
     * Sets every setting to its default and writes it to the open store
     */
    public static final void recordDefaultSettings()
    {
        // init runs first, so the records written are the defaults and memory matches the store.
        init();
        RMS.storeIntRecord(recordStore, INDEX_SOUND, m_bSound ? 1 : 0);
        RMS.storeIntRecord(recordStore, INDEX_LANGUAGE, m_iLanguage);
        RMS.storeIntRecord(recordStore, INDEX_VERSION, m_iVersion);
        RMS.storeIntRecord(recordStore, INDEX_PROGRESS, m_iPersistentProgress);
        RMS.storeStringRecord(recordStore, INDEX_LAST_NAME, m_sLastName);
    }

    /**
     * Loads every stored setting from the open store. A store without a version record leaves
     * m_iVersion at Integer.MIN_VALUE.
     */
    public static final void loadKeys()
    {
        // This sentinel survives only if no record with key INDEX_VERSION is read.
        m_iVersion = Integer.MIN_VALUE;
        try
        {
            // Enumeration order is not fixed, so each record carries its own key. If a key occurs
            // twice, the one enumerated last wins.
            RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
            while(re.hasNextElement())
            {
                DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(re.nextRecord()));
                // A record too short for its key and value throws EOFException. That skips only
                // this record and keeps the setting's current value.
                try
                {
                    int iIndex = inputStream.readInt();
                    if(iIndex == INDEX_LAST_NAME)
                        m_sLastName = inputStream.readUTF();
                    else
                    {
                        int iValue = inputStream.readInt();
                        // An unknown key has its int read and is then ignored.
                        switch(iIndex)
                        {
                            case INDEX_SOUND:    m_bSound = iValue != 0; break;
                            case INDEX_LANGUAGE: m_iLanguage = iValue; break;
                            case INDEX_VERSION:  m_iVersion = iValue; break;
                            case INDEX_PROGRESS: m_iPersistentProgress = iValue; break;
                        }
                    }
                    inputStream.close();
                }
                // catch: end of record reached
                catch(EOFException eofe) {}
            }
            re.destroy();
        }
        catch(RecordStoreException rse) {}
        catch(IOException ioe) {}
    }

    /**
     * The store is closed after start, so each setter opens it, writes and closes it again.
     */
    private static final void storeIntSetting(int p_iIndex, int p_iValue)
    {
        // The store is opened with create, so a missing store is made. If opening fails, the value
        // lives only in memory until exit.
        if(openStore(true))
        {
            RMS.storeIntRecord(recordStore, p_iIndex, p_iValue);
            close();
        }
    }

    public static final void setAndStoreSound(boolean p_bSound)
    {
        // Memory is set before the write, so the game uses the new value even when storing fails.
        m_bSound = p_bSound;
        storeIntSetting(INDEX_SOUND, p_bSound ? 1 : 0);
    }

    public static final void setAndStoreLanguage(int p_iLanguage)
    {
        m_iLanguage = p_iLanguage;
        storeIntSetting(INDEX_LANGUAGE, p_iLanguage);
    }

    public static final void setAndStoreLastName(String p_sName)
    {
        m_sLastName = p_sName;
        if(openStore(true))
        {
            RMS.storeStringRecord(recordStore, INDEX_LAST_NAME, p_sName);
            close();
        }
    }

    /**
     * The highest set won in the championship; it never goes down.
     */
    public static final void setAndStorePersistentProgressIfBigger(int p_iProgress)
    {
        // Only a strictly bigger value is written. An equal or lower one changes nothing.
        if(p_iProgress > m_iPersistentProgress)
        {
            m_iPersistentProgress = p_iProgress;
            storeIntSetting(INDEX_PROGRESS, p_iProgress);
        }
    }

    public static final int getPersistentProgress()
    {
        return m_iPersistentProgress;
    }
}

/* end of class */
