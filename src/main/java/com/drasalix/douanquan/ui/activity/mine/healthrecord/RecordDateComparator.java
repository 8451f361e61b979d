/*
 * Compares Records by their numeric display date alone, for sorting lists of records.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import com.drasalix.douanquan.entity.mine.Record;

import java.util.Comparator;

class RecordDateComparator implements Comparator<Record> {

    final HealthRecordMainActivity activity;

    RecordDateComparator(HealthRecordMainActivity activity) {
        this.activity = activity;
    }

    // newest first
    @Override
    public int compare(Record record, Record other) {
        // For display dates 5 and 3 it returns -1, so 5 sorts ahead of 3; equal dates give 0 and
        // keep no other order.
        return record.getDisplayDate()>other.getDisplayDate()?-1:(record.getDisplayDate()<other.getDisplayDate()?1:0);
    }
}
