/*
 * Keeps a three-driver championship in the "IronmanChampionship" record store and mirrors it in
 * static fields, with driver 0 as the user. Each record starts with an int key: 0 holds the
 * progress state, 1 to 3 the championship points of drivers 0 to 2, and 15 the user's name as UTF.
 * openStore must succeed before any read or write, since the methods use recordStore directly;
 * load then fills m_iProgress, m_vsDRIVER[0] and m_viChampPoints from the records. After a stage,
 * assignStageTimes ranks the times, awards points, writes the new totals and builds the orders
 * read by the ...ForPosition getters. restoreState and updateSetAndTrack turn the progress value
 * into a screen or a set and track.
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

public class ChampionshipRMS
{
    /**
     * Null until openStore succeeds; the other methods dereference it without checking.
     */
    private static RecordStore recordStore  = null;
    private static int         m_iProgress  = 0;

    /**
     * Driver names by driver index; only slot 0, the user, is loaded from or saved to the store.
     */
    public  static String   m_vsDRIVER[]            = { "", "", "", "" };
    private static int      MAX_DRIVERS             = 3;
    /**
     * Place-to-driver tables: after assignStageTimes, entry k is the driver in place k of the
     * championship and of the stage.
     */
    private static int      m_viIndexChampOrder[]   = { 0, 1, 2 };
    private static int      m_viIndexStageOrder[]   = { 0, 1, 2 };
    /**
     * Stage points by driver index from the last assignStageTimes.
     */
    private static int      m_viStagePoints[]       = { 0, 0, 0 };
    /**
     * Championship totals; load fills them by driver index, while assignStageTimes leaves them
     * sorted by place.
     */
    private static int      m_viChampPoints[]       = { 0, 0, 0 };

    /**
     * Last stage times, sorted ascending by assignStageTimes so entry k is the k-th best time.
     */
    private static int      m_viTimes[]             = { 0, 0, 0 };
    /**
     * Points for the first, second and third qualifying driver.
     */
    private static final int m_viPOINTS[]           = { 10, 6, 3 };

    private static final boolean CONSOLE            = false;
    private static final int INDEX_PROGRESS         = 0;
    private static final int INDEX_CHAMPION_POINTS  = 1;
    /**
     * Driver i's points use key INDEX_CHAMPION_POINTS + i, so keys 1 to 3 sit between the progress
     * key and the name key.
     */
    private static final int INDEX_USER_DRIVER      = 15;

    /**
     * The tens digit is the set and the ones digit the step within it (0 goal advised, 1 to 3
     * track done, 4 set won), with 9 for qualifying into set 1.
     */
    public  static final int STATE_INIT                 = 0;
    public  static final int STATE_QUALIFIED_SET1       = 9;
    public  static final int STATE_ADVISED_GOAL_SET1    = 10;
    public  static final int STATE_SET1_TRACK_1_DONE    = 11;
    public  static final int STATE_SET1_TRACK_2_DONE    = 12;
    public  static final int STATE_SET1_TRACK_3_DONE    = 13;
    public  static final int STATE_SET1_WIN             = 14;
    public  static final int STATE_ADVISED_GOAL_SET2    = 20;
    public  static final int STATE_SET2_TRACK_1_DONE    = 21;
    public  static final int STATE_SET2_TRACK_2_DONE    = 22;
    public  static final int STATE_SET2_TRACK_3_DONE    = 23;
    public  static final int STATE_SET2_WIN             = 24;
    public  static final int STATE_ADVISED_GOAL_SET3    = 30;
    public  static final int STATE_SET3_TRACK_1_DONE    = 31;
    public  static final int STATE_SET3_TRACK_2_DONE    = 32;
    public  static final int STATE_SET3_TRACK_3_DONE    = 33;
    public  static final int STATE_SET3_WIN             = 34;

    /**
     * Reset championship
     */
    public static final void reset()
    {
        // Writes all three record kinds, so after create() the store holds progress, three point
        // records and a name.
        setAndStoreProgress(STATE_INIT);
        _resetChampionshipPoints();
        // The placeholder name is stored as is, trailing spaces included.
        setAndStoreUserDriver("empty       ");
    }

    /**
     * Reset all driver points, same thing as reset but does not change
     * anything else!
     */
    public static final void resetChampionshipPoints()
    {
        _resetChampionshipPoints();
    }

    /**
     * Reset all driver points, same thing as reset but does not change
     * anything else!
     */
    private static final void _resetChampionshipPoints()
    {
        // Only the stored records are zeroed; m_viChampPoints in memory keeps its values until
        // load or assignStageTimes.
        for(int iIndex = 0; iIndex < MAX_DRIVERS; iIndex ++)
        {
            int iId = RMS.findIndex(recordStore, INDEX_CHAMPION_POINTS + iIndex);
            // An iId of -1 (no record yet) makes setDriverPoints add the record instead of
            // replacing one.
            setDriverPoints(iId, INDEX_CHAMPION_POINTS + iIndex, 0);
        }
    }

    /**
     * Delete all the records
     */
    public static final void deleteRecords()
    {
        RMS.deleteRecords(recordStore);
    }

    /**
     * Create championship records, reset them...
     */
    public static final void create()
    {
        reset();
    }

    /**
     * Set user driver record
     */
    public static final void setUserDriver(int p_iId, String p_sName)
    {
        // Record layout is an int INDEX_USER_DRIVER followed by the name from writeUTF; p_iId -1
        // adds a record, any other id overwrites it, and store errors are ignored.
        ByteArrayOutputStream baos         = new ByteArrayOutputStream();
        DataOutputStream      outputStream = new DataOutputStream(baos);

        // try: write data to stream
        try
        {
            // write index
            outputStream.writeInt(INDEX_USER_DRIVER);

            // write name
            outputStream.writeUTF(p_sName);
        }
        // catch
        catch(IOException ioe) {}

        // transform into byte array
        byte b[] = baos.toByteArray();

        // try: write data to record
        try
        {
            if(p_iId == -1)
            {
                recordStore.addRecord(b, 0, b.length);
            }
            else
            {
                recordStore.setRecord(p_iId, b, 0, b.length);
            }

            // close streams
            outputStream.close();
            baos.close();
        }
        // catch: all the exceptions
        catch(RecordStoreException rse) {}
        catch(IOException ioe) {}
    }

    /**
     * Set driver points record
     */
    public static final void setDriverPoints(int p_iId, int p_iIndex, int p_iPtos)
    {
        // Record layout is the int key p_iIndex followed by the int points; p_iId chooses between
        // adding and replacing as in setUserDriver.
        ByteArrayOutputStream baos         = new ByteArrayOutputStream();
        DataOutputStream      outputStream = new DataOutputStream(baos);

        // try: write data to stream
        try
        {
            // write ID
            outputStream.writeInt(p_iIndex);

            // write points
            outputStream.writeInt(p_iPtos);
        }
        // catch
        catch(IOException ioe) {}

        // transform into byte array
        byte b[] = baos.toByteArray();

        // try: write data to record
        try
        {
            if(p_iId == -1)
            {
                recordStore.addRecord(b, 0, b.length);
            }
            else
            {
                recordStore.setRecord(p_iId, b, 0, b.length);
            }

            // close streams
            outputStream.close();
            baos.close();
        }
        // catch: all the exceptions
        catch(RecordStoreException rse) {}
        catch(IOException ioe) {}
    }

    /**
     * Open data record
     */
    public static final boolean openStore(boolean p_bCreate)
    {
        // open record store
        try
        {
            // Without p_bCreate this fails when no championship was ever saved, leaving
            // recordStore null.
            recordStore = RecordStore.openRecordStore("IronmanChampionship", p_bCreate);
            return true;
        }
        // failed
        catch(RecordStoreException rse)
        {
            recordStore = null;
            return false;
        }
    }

    public static final void setAndStoreUserDriver(String p_sName)
    {
        // The copy in memory changes before the write, so it holds the new name even if storing
        // fails.
        m_vsDRIVER[0] = p_sName;

        int iId = RMS.findIndex(recordStore, INDEX_USER_DRIVER);
        setUserDriver(iId, m_vsDRIVER[0]);
    }

    public static final void setAndStoreProgress(int p_iProgress)
    {
        // Stored through RMS.storeIntRecord under key 0; the value in memory is set first, as with
        // the driver name.
        m_iProgress = p_iProgress;

        RMS.storeIntRecord(recordStore, INDEX_PROGRESS, m_iProgress);
    }

    /**
     * Helper function
     */
    private static final void actionGetHelper(RecordEnumeration re, boolean p_bAssign)
    {
        // enumerate records
        try
        {
            // Each record is read by its leading key: 0 as progress, 15 as the name, and any other
            // key as driver points. Values reach memory only when p_bAssign is true.
            while(re.hasNextElement())
            {
                int id = re.nextRecordId();

                // A record too short for its key ends in EOFException and only that record is
                // skipped; any other stream or store error ends the whole walk, leaving later
                // records unread.
                ByteArrayInputStream bais         = new ByteArrayInputStream(recordStore.getRecord(id));
                DataInputStream      inputStream  = new DataInputStream(bais);

                // try: record index
                try
                {
                    // read record index
                    int iIndex = inputStream.readInt();

                    // try: read record depending on index
                    if(iIndex == INDEX_PROGRESS)
                    {
                        int iValue = inputStream.readInt();

                        if(p_bAssign)
                        {
                            m_iProgress  = iValue;
                        }
                    }
                    else if(iIndex == INDEX_USER_DRIVER)
                    {
                        String sValue = inputStream.readUTF();

                        if(p_bAssign)
                        {
                            m_vsDRIVER[0]  = sValue;
                        }
                    }
                    else // driver points index
                    {
                        int iValue = inputStream.readInt();

                        if(p_bAssign)
                        {
                            // -1 because points start at 1
                            m_viChampPoints[iIndex - 1]  = iValue;
                        }
                    }

                    // close streams
                    inputStream.close();
                    bais.close();
                }
                // catch: end of record reached
                catch(EOFException eofe) { }
            }
        }
        // catch: enumerator failure
        catch(RecordStoreException rse) { }
        // catch: stream failure
        catch(IOException ioe) { }
    }

    /**
     * Show records in console
     */
    public static final void showConsole()
    {
        RecordEnumeration re = null;

        // enumerate all records
        try
        {
            // No filter, no ordering and an enumeration kept up to date; p_bAssign false reads
            // each record without changing memory.
            re = recordStore.enumerateRecords(null, null, true);
            actionGetHelper(re, false);
            re.destroy();
        }
        catch(RecordStoreException rse)
        {
        }
    }

    /**
     * Load progress and champion points in memory
     */
    public static final void load()
    {
        RecordEnumeration re = null;

        // enumerate all records
        try
        {
            // Same walk as showConsole, but each value read is copied into memory.
            re = recordStore.enumerateRecords(null, null, true);
            actionGetHelper(re, true);
            re.destroy();
        }
        catch(RecordStoreException rse)
        {
        }
    }

    /**
     * Skips the record's key and returns its points. Any failure yields 0, including p_iIdRecord
     * -1 for a driver with no record yet, which RecordStore.getRecord rejects.
     */
    public static final int getDriverChampPoints(int p_iIdRecord)
    {
        // try: get record
        try
        {
            ByteArrayInputStream bais         = new ByteArrayInputStream(recordStore.getRecord(p_iIdRecord));
            DataInputStream      inputStream  = new DataInputStream(bais);

            // try: record index
            try
            {
                // index, ignored
                inputStream.readInt();

                // points
                int iValue = inputStream.readInt();

                // close streams
                inputStream.close();
                bais.close();

                return iValue;
            }
            // catch
            catch(IOException ioe)
            {
            }
        }
        // catch
        catch(RecordStoreException rse)
        {
        }

        return 0;
    }

    /**
     * p_viTimes must hold at least MAX_DRIVERS times indexed by driver, with 0x7FFFFFFF for a
     * driver who did not qualify; only the copy in m_viTimes is sorted.
     */
    public static final void assignStageTimes(int[] p_viTimes)
    {
        // assign indexes
        for(int iIndex = 0; iIndex < MAX_DRIVERS; iIndex ++)
        {
            m_viIndexStageOrder[iIndex] = iIndex;
            m_viStagePoints[iIndex] = 0;
        }
        for(int i = 0; i < MAX_DRIVERS; i ++) {
          m_viTimes[i] = p_viTimes[i];
        }

        // sort times in ascending order, on a copy so the passed times stay untouched
        Utils.burbuja(MAX_DRIVERS, false, m_viTimes, m_viIndexStageOrder);

        // define points and update champions points
        for(int iIndex = 0, iIndexPoints = 0; iIndex < MAX_DRIVERS; iIndex ++)
        {
            // shift
            int iNewIndex = m_viIndexStageOrder[iIndex];

            // driver didn't qualified, points are set to 0
            if (m_viTimes[iIndex] == 0x7FFFFFFF)
            {
                m_viStagePoints[iNewIndex] = 0;
            }
            else // driver qualified, assign points
            {
                // iIndexPoints advances only for qualified drivers, so points go 10, 6, 3 among
                // them. Example: times {50000, 0x7FFFFFFF, 42000} for drivers 0 to 2 sort to
                // {42000, 50000, 0x7FFFFFFF} with order {2, 0, 1}; driver 2 gets 10, driver 0 gets
                // 6 and driver 1 gets 0.
                m_viStagePoints[iNewIndex] = m_viPOINTS[iIndexPoints++];
            }

            // add stage points to championship records
            int iId = RMS.findIndex(recordStore, INDEX_CHAMPION_POINTS + iNewIndex);
            // With no record yet, iId is -1, getDriverChampPoints gives 0 and setDriverPoints adds
            // a new record.
            int iChampPoints = ChampionshipRMS.getDriverChampPoints(iId);
            setDriverPoints(iId, INDEX_CHAMPION_POINTS + iNewIndex, m_viStagePoints[iNewIndex] + iChampPoints);

            // finally store in ram memory
            m_viChampPoints[iNewIndex] = m_viStagePoints[iNewIndex] + iChampPoints;
        }

        // reset to use it again
        for(int iIndex = 0; iIndex < MAX_DRIVERS; iIndex ++)
        {
            // The order starts again from driver order so the descending sort below ranks the new
            // totals; after it, m_viChampPoints is ordered by place rather than by driver.
            m_viIndexChampOrder[iIndex]  = iIndex;
        }

        // sort digits in descending order
        Utils.burbuja(MAX_DRIVERS, true, m_viChampPoints, m_viIndexChampOrder);
    }

    public static int getTimeForPosition(int p_iPosition)
    {
        if(p_iPosition >= 0 && p_iPosition < MAX_DRIVERS)
        {
            // Times are already sorted, so the position indexes them directly.
            return m_viTimes[p_iPosition];
        }
        // Return something...
        return 0;
    }

    public static int getPointsForPosition(int p_iPosition)
    {
        if(p_iPosition >= 0 && p_iPosition < MAX_DRIVERS)
        {
            // Stage points are kept per driver, so the position is first mapped to its driver.
            return m_viStagePoints[m_viIndexStageOrder[p_iPosition]];
        }
        // Return something...
        return 0;
    }

    public static int getChampionshipPointsForPosition(int p_iPosition)
    {
        if(p_iPosition >= 0 && p_iPosition < MAX_DRIVERS)
        {
            // Indexed by place, relying on the sort at the end of assignStageTimes.
            return m_viChampPoints[p_iPosition];
        }
        // Return something...
        return 0;
    }

    public static String getDriverForPosition(int p_iPosition)
    {
        if(p_iPosition >= 0 && p_iPosition < MAX_DRIVERS)
        {
            // Stage placing uses the stage order; the championship getter below uses the
            // championship order.
            return m_vsDRIVER[m_viIndexStageOrder[p_iPosition]];
        }
        return "";
    }

    public static String getChampionshipDriverForPosition(int p_iPosition)
    {
        if(p_iPosition >= 0 && p_iPosition < MAX_DRIVERS)
        {
            return m_vsDRIVER[m_viIndexChampOrder[p_iPosition]];
        }
        return "";
    }

    public static int getUserChampionshipPosition()
    {
        // Gives the user's 1-based place in the championship order, for example 2 when
        // m_viIndexChampOrder is {1, 0, 2}; -1 if driver 0 is not found.
        for(int iIndex = 0; iIndex < MAX_DRIVERS; iIndex ++)
        {
            // the user is driver 0
            if(m_viIndexChampOrder[iIndex] == 0)
            {
                return iIndex + 1;
            }
        }

        return -1;
    }

    public static void restoreState()
    {
        // At the start of a set, this sets set and track 1 and shows track info; after track 1 or
        // 2 it shows track info and leaves GameState as is. Qualifying and the set 1 and set 2
        // wins show the goal dialog. STATE_INIT does nothing, and any other value, such as a track
        // 3 done state or STATE_SET3_WIN, only prints a warning.
        switch (m_iProgress)
        {
        case STATE_INIT:
            break;

        case STATE_ADVISED_GOAL_SET1:
            GameState.m_iSet = 1;
            GameState.m_iTrack = 1;
            TData.m_Ironmanlet.launchTrackInfo();
            break;

        case STATE_SET1_TRACK_1_DONE:
        case STATE_SET1_TRACK_2_DONE:
        case STATE_SET2_TRACK_1_DONE:
        case STATE_SET2_TRACK_2_DONE:
        case STATE_SET3_TRACK_1_DONE:
        case STATE_SET3_TRACK_2_DONE:
            TData.m_Ironmanlet.launchTrackInfo();
            break;

        case STATE_QUALIFIED_SET1:
        case STATE_SET1_WIN:
        case STATE_SET2_WIN:
            TData.m_Ironmanlet.launchDlgShowGoal();
            break;

        case STATE_ADVISED_GOAL_SET2:
            GameState.m_iSet = 2;
            GameState.m_iTrack = 1;
            TData.m_Ironmanlet.launchTrackInfo();
            break;

        case STATE_ADVISED_GOAL_SET3:
            GameState.m_iSet = 3;
            GameState.m_iTrack = 1;
            TData.m_Ironmanlet.launchTrackInfo();
            break;

        default:
            System.out.println("Warning!! Inconsistent state:" + m_iProgress);
            break;
        }
    }

    public static boolean stageLocked(int p_iStage)
    {
        // Stage 0 and negative stages are never locked; with persistent progress 2, stage 3 is
        // locked and stages 1 and 2 are open.
        if(p_iStage > 0)
        {
            return GameSettings.getPersistentProgress() < p_iStage;
        }

        return false;
    }

    public static int getProgress()
    {
        return m_iProgress;
    }

    public static void updateSetAndTrack()
    {
        // A track n done state gives track n + 1 of the same set, and an advised-goal state gives
        // track 1 and zeroes the stored championship points for the new set. STATE_INIT sets both
        // to 0; any other state leaves GameState unchanged.
        switch (m_iProgress)
        {
        case STATE_INIT:
            GameState.m_iSet = 0;
            GameState.m_iTrack = 0;
            break;

        case STATE_ADVISED_GOAL_SET1:
            GameState.m_iSet = 1;
            GameState.m_iTrack = 1;
            ChampionshipRMS.resetChampionshipPoints();
            break;

        case STATE_SET1_TRACK_1_DONE:
            GameState.m_iSet = 1;
            GameState.m_iTrack = 2;
            break;

        case STATE_SET1_TRACK_2_DONE:
            GameState.m_iSet = 1;
            GameState.m_iTrack = 3;
            break;

        case STATE_ADVISED_GOAL_SET2:
            GameState.m_iSet = 2;
            GameState.m_iTrack = 1;
            ChampionshipRMS.resetChampionshipPoints();
            break;

        case STATE_SET2_TRACK_1_DONE:
            GameState.m_iSet = 2;
            GameState.m_iTrack = 2;
            break;

        case STATE_SET2_TRACK_2_DONE:
            GameState.m_iSet = 2;
            GameState.m_iTrack = 3;
            break;

        case STATE_ADVISED_GOAL_SET3:
            GameState.m_iSet = 3;
            GameState.m_iTrack = 1;
            ChampionshipRMS.resetChampionshipPoints();
            break;

        case STATE_SET3_TRACK_1_DONE:
            GameState.m_iSet = 3;
            GameState.m_iTrack = 2;
            break;

        case STATE_SET3_TRACK_2_DONE:
            GameState.m_iSet = 3;
            GameState.m_iTrack = 3;
            break;

        default:
            break;
        }
    }
}

/* end of class */
