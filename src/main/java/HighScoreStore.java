/*
 * Keeps a five-row high score table and a settings string in MIDP record stores. Each row i lives
 * in its own store, named from a prefix plus i, which holds three records (score, name, level
 * value); each record is a boolean flag followed by an int or a UTF string. loadScores copies
 * every row into DiffuserCanvas's static highScore arrays and uses defaults for empty stores.
 * saveScore rebuilds one row's store and then calls loadScores. Settings are record 1 of a
 * separate store, and ensureSettings creates that record so saveSettings and loadSettings can
 * address it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class HighScoreStore {
    
    
    
    
    DiffuserCanvas game;
    /**
     * Static and refilled by each constructor: entry i is the prefix followed by i, so row 3 uses
     * "Diffuser60_253".
     */
    static String[] slotNames  = null;
    
    RecordStore store = null;
    
    String playerName = "";
    int score;
    int bonus;
    
    byte[] scoreRecord;
    byte[] bonusRecord;
    byte[] nameRecord;
    
    /**
     * Record ids shared by loadScores and saveScore. In a new store, addRecord returns 1, 2 and 3
     * in call order, and saveScore adds score, then name, then level value, which keeps these ids
     * as they start.
     */
    int nameRecordId=2;
    int scoreRecordId=1;
    int bonusRecordId=3;
    
    /**
     * Rows shown for a slot whose store has no records.
     */
    static String[] defaultNames    = { "---", "---", "---", "---", "---" };
    static int[]    defaultScores   = {     0,     0,     0,     0,     0 };
    static int[]    defaultBonuses  = {     0,     0,     0,     0,     0 };
    
    String settingsStoreName="Diffuser60_65";
    RecordStore settingsStore;
    byte[] settingsData;
    byte[] settingsRecord;
    
    
    
    public HighScoreStore(DiffuserCanvas gameScreen) {
        game = gameScreen;
        slotNames = new String[5];
        
        for (int i=0; i<5; i++) {
            slotNames[i] = "Diffuser60_25"+i;
        }
    }
    
    public final void loadScores() {
        int numRecords;
        
        // One try covers all five rows, so an error on row i ends the load and rows i to 4 keep
        // their earlier values in the canvas arrays.
        try {
        for (int i=0; i<5; i++) {
            playerName="***";
            score=0;
            bonus=0;

            // Opened with create=true, so after one load all five stores exist; saveScore opens
            // with create=false and depends on this.
            store = RecordStore.openRecordStore(slotNames[i], true );
            
            // Any nonzero count is read as the full three-record layout at the shared ids.
            if ( (numRecords = store.getNumRecords() ) > 0) {
                ByteArrayInputStream bais;
                DataInputStream dis;
                
                scoreRecord = store.getRecord ( scoreRecordId );
                bais = new ByteArrayInputStream( scoreRecord );
                dis = new DataInputStream( bais );
                // Skips the flag that saveScore writes before each value.
                dis.readBoolean();
                score = dis.readInt();
                
                bonusRecord = store.getRecord ( bonusRecordId );
                bais = new ByteArrayInputStream( bonusRecord );
                dis = new DataInputStream( bais );
                dis.readBoolean();
                bonus = dis.readInt();
                
                nameRecord = store.getRecord ( nameRecordId );
                bais = new ByteArrayInputStream( nameRecord );
                dis = new DataInputStream( bais );
                dis.readBoolean();
                playerName = dis.readUTF();
                
                store.closeRecordStore();
                
                // The canvas arrays must hold at least five entries.
                DiffuserCanvas.highScoreNames[i] = playerName;
                DiffuserCanvas.highScoreValues[i] = score;
                DiffuserCanvas.highScoreLevels[i] = bonus;
            
            } else {
                //no records in this slot, show the defaults
                DiffuserCanvas.highScoreNames[i] = defaultNames[i];
                DiffuserCanvas.highScoreValues[i] = defaultScores[i];
                DiffuserCanvas.highScoreLevels[i] = defaultBonuses[i];
                
                store.closeRecordStore();
            }
        }
        
        } catch (RecordStoreException e){
            System.out.println("RecordStoreException i run(GetHighScore)");
        } catch (IOException ioE) {
            System.out.println("IOException");    
        }
    }
    
    
    
    /**
     * Overwrites the given slot, which must be 0..4. Opening with create=false means a slot
     * loadScores never created is skipped silently; store errors are swallowed, and scores are
     * reloaded in every case.
     */
    public final void saveScore(int highLevel, int highScore, int slot, String name){

        try {
            store = RecordStore.openRecordStore(slotNames[slot], false );

            // Three separate streams keep each record to one flag and one value, which matches how
            // loadScores reads them back.
            ByteArrayOutputStream baos_h = new ByteArrayOutputStream ();
            DataOutputStream dos_h = new DataOutputStream( baos_h );

            ByteArrayOutputStream baos_s = new ByteArrayOutputStream ();
            DataOutputStream dos_s = new DataOutputStream( baos_s );

            ByteArrayOutputStream baos_n = new ByteArrayOutputStream ();
            DataOutputStream dos_n = new DataOutputStream( baos_n );

            try {
                dos_n.writeBoolean(true);
                dos_n.writeUTF(name);
                nameRecord = baos_n.toByteArray();
                
                dos_s.writeBoolean(true);
                dos_s.writeInt(highScore);
                scoreRecord = baos_s.toByteArray();
                
                dos_h.writeBoolean(true);
                // highLevel goes into the third record, so loadScores places it in
                // highScoreLevels.
                dos_h.writeInt(highLevel);
                bonusRecord = baos_h.toByteArray();

                if (store.getNumRecords() ==0) {
                    scoreRecordId = store.addRecord( scoreRecord, 0, scoreRecord.length );
                    nameRecordId = store.addRecord( nameRecord, 0, nameRecord.length );
                    bonusRecordId = store.addRecord( bonusRecord, 0, bonusRecord.length );
                } else {
                    // A used store is not updated in place. It is closed first, because RMS will
                    // not delete an open store, then deleted and recreated, so the three adds
                    // again get ids 1, 2 and 3.
                    store.closeRecordStore();
                    
                    RecordStore.deleteRecordStore(slotNames[slot]);

                    store = RecordStore.openRecordStore(slotNames[slot], true);
                    scoreRecordId = store.addRecord( scoreRecord, 0, scoreRecord.length );
                    nameRecordId = store.addRecord( nameRecord, 0, nameRecord.length );
                    bonusRecordId = store.addRecord( bonusRecord, 0, bonusRecord.length );
                }
                
                store.closeRecordStore();
                
            } catch (IOException ioE){
            }
        } catch (RecordStoreNotFoundException rsnfE) {
        
        } catch (RecordStoreException e){
            // a failed write leaves the store open; close it so later saves can delete it
            try {
                store.closeRecordStore();
            } catch (RecordStoreException closeE) {
            }
        }
        
        // Runs after both success and failure, so the canvas arrays reflect whatever the stores
        // now hold.
        loadScores();
    }
    
    /**
     * Writes the default record only when the store is empty, so saveSettings and loadSettings can
     * always address record 1. Field order: soundOff:tick:hintsOff:unlockedLevels.
     */
    public final void ensureSettings() {
        try {
            settingsStore = RecordStore.openRecordStore( settingsStoreName, true );
            int numRecords = settingsStore.getNumRecords();
            if (numRecords==0) {
                // Default values in field order: soundOff 0, tick 3, hintsOff 0, unlockedLevels 1.
                String save="0:3:0:1";
                settingsData = save.getBytes();
                settingsStore.addRecord( settingsData, 0, settingsData.length );
            }
            
            settingsStore.closeRecordStore();
            
        } catch (Exception e){ }
    }
    
    /**
     * Without record 1, setRecord throws and the exception is swallowed, so nothing is saved and
     * no error shows; ensureSettings must run first.
     */
    public final void saveSettings() {
        try {
            settingsStore = RecordStore.openRecordStore( settingsStoreName, true );
            // The record is written in the same field order that loadSettings reads back.
            settingsData = new StringBuffer()
                                .append(DiffuserCanvas.soundOff).append(":")
                                .append(DiffuserCanvas.tick).append(":")
                                .append(DiffuserCanvas.hintsOff).append(":")
                                .append(DiffuserCanvas.unlockedLevels).toString().getBytes();
                                
                                
            settingsStore.setRecord( 1, settingsData, 0, settingsData.length );
            settingsStore.closeRecordStore();
            
        } catch (Exception e){ }
    }
    
    public final void loadSettings() {
        try {
            settingsStore = RecordStore.openRecordStore( settingsStoreName, true );
            // If record 1 is missing this throws; the catch prints the error, and all four canvas
            // settings keep their current values.
            settingsRecord = settingsStore.getRecord( 1 );
            
            String loadedString = new String( settingsRecord );
            
            // Fields are read as single characters at 0, 2, 4, 6, so every value must be one
            // digit. A tick of 12 saves "0:12:0:1": tick becomes 1, then charAt(4) is ':' and
            // parseInt throws, leaving hintsOff and unlockedLevels unchanged.
            DiffuserCanvas.soundOff = Integer.parseInt( ""+loadedString.charAt(0) );
            DiffuserCanvas.tick = Integer.parseInt(""+loadedString.charAt(2));
            DiffuserCanvas.hintsOff  = Integer.parseInt(""+loadedString.charAt(4));
            DiffuserCanvas.unlockedLevels = Integer.parseInt(""+loadedString.charAt(6));
            
            settingsStore.closeRecordStore();
            
        } catch (Exception e){ System.out.println("error in load sitting "+e); }
    }
}
