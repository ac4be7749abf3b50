/*
 * Keeps a per-install id and the player record in the "userInfo" record store. The constructor
 * creates both records on first run and loads them, and save writes owner.playerRecord back.
 */
import javax.microedition.rms.RecordStore;

final class UserInfo {
	String uid;

	private Thunderbird owner;

	// record 1 holds the uid, record 2 the player record
	UserInfo(Thunderbird parent) {
		owner = parent;
		try {
			RecordStore store = RecordStore.openRecordStore("userInfo", true);
			if (store.getNumRecords() == 0) {
				// The id is the millisecond clock at first run, stored as decimal text.
				byte[] id = ("" + System.currentTimeMillis()).getBytes();
				store.addRecord(id, 0, id.length);
				store.addRecord(null, 0, 0);
			}
			uid = new String(store.getRecord(1));
			byte[] record = store.getRecord(2);
			// An empty record comes back as null, so playerRecord stays unset until save has run.
			if (record != null) {
				owner.playerRecord = new String(record, "UTF-8");
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final void save() {
		try {
			RecordStore store = RecordStore.openRecordStore("userInfo", true);
			byte[] record = owner.playerRecord.getBytes("UTF-8");
			store.setRecord(2, record, 0, record.length);
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
