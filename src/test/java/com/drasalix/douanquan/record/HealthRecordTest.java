/*
 * Tests the health record summary and its section editors against the server's healthRecords
 * table. summary() opens the summary from the health file held in file and waits for the record
 * request. section() opens an editor from a summary row. save() clicks the header's save button,
 * waits for the editor to finish and returns it to the summary. The writing tests edit sections
 * and check that the summary updated in place. They then open a fresh summary to prove the values
 * were stored and read back. Allergy lines join the checked tags and the free text with 、.
 */
package com.drasalix.douanquan.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.DrugAllergyActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.FamilyHistoryActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.HealthRecordActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.HealthRecordMainActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.ObstetricalHistoryActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.OtherAllergyActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.PersonalHabitsActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.SurgeryAndTraumaActivity;

import org.junit.Test;

/** The health record: its summary and the section editors, each saved and read back. */
public class HealthRecordTest extends RecordTest {

    /**
     * Each test assigns it before calling summary(), because every summary is opened from it.
     */
    private HealthRecordMainActivity file;

    /** The health record summary, opened from the health file once the stand-in has answered. */
    private HealthRecordActivity summary() throws Exception {
        file.findViewById(R.id.ll_health_file).performClick();
        HealthRecordActivity summary = next(file, HealthRecordActivity.class);
        // The summary requests the record when it opens, and the test waits for that request
        // before reading the views.
        waitUntil(() -> server.received.get("daq.healthRecord.my.get") != null);
        answered();
        return summary;
    }

    /** Opens a section's editor from the summary. */
    private <T extends Activity> T section(HealthRecordActivity summary, int row, Class<T> type) {
        summary.findViewById(row).performClick();
        return next(summary, type);
    }

    /** Saves the editor and hands its record back to the summary. */
    private void save(HealthRecordActivity summary, Activity editor) throws Exception {
        // Saving is asynchronous. returnTo then delivers the finished editor's result, so the
        // summary shows the new value before any reload.
        editor.findViewById(R.id.btn_head_right).performClick();
        waitUntil(editor::isFinishing);
        returnTo(summary, editor);
    }

    /** The tag check boxes of an allergy editor once the stand-in's tags arrived. */
    private CheckBox[] tags(Activity editor) throws Exception {
        // Both allergy editors lay out their tags in the same fbl_drug container, and each test
        // expects exactly three tags there.
        ViewGroup layout = (ViewGroup) editor.findViewById(R.id.fbl_drug);
        waitUntil(() -> layout.getChildCount() == 3);
        CheckBox[] boxes = new CheckBox[3];
        for (int i = 0; i < 3; i++) {
            boxes[i] = (CheckBox) layout.getChildAt(i).findViewById(R.id.cb_tag);
        }
        return boxes;
    }

    @Test
    public void theSummaryShowsEverySectionOfTheStoredRecord() throws Exception {
        // maritalStatus 2 and fertilityStatus 3 appear as the married and pregnant texts asserted
        // below.
        server.table("healthRecords").add(new JSONObject().fluentPut("patientId", account("王丽"))
                .fluentPut("maritalStatus", 2).fluentPut("fertilityStatus", 3).fluentPut("surgeryOrTrauma", "阑尾切除")
                .fluentPut("familyHistory", "高血压").fluentPut("habits", "不吸烟")
                .fluentPut("drugAllergyTags", JSONArray.parseArray("[{\"id\":\"da1\",\"name\":\"青霉素\"}]"))
                .fluentPut("foodContactAllergy", "芒果"));
        file = healthFile();
        HealthRecordActivity summary = summary();
        assertEquals("王丽", text(summary, R.id.tv_name));
        assertEquals("已婚、怀孕", text(summary, R.id.tv_obstetrical_history));
        assertEquals("阑尾切除", text(summary, R.id.tv_surgery_and_trauma));
        assertEquals("高血压", text(summary, R.id.tv_family_history));
        assertEquals("不吸烟", text(summary, R.id.tv_personal_habits));
        assertEquals("青霉素", text(summary, R.id.tv_drug_allergy));
        assertEquals("芒果", text(summary, R.id.tv_other_allergy));
    }

    @Test
    public void theHistoryAndHabitSectionsAreSavedAndReadBack() throws Exception {
        account("王丽");
        file = healthFile();
        HealthRecordActivity summary = summary();
        // Checking the married and given-birth buttons yields the summary text 已婚、已育.
        ObstetricalHistoryActivity obstetrical = section(summary, R.id.rl_obstetrical_history, ObstetricalHistoryActivity.class);
        ((RadioButton) obstetrical.findViewById(R.id.married)).setChecked(true);
        ((RadioButton) obstetrical.findViewById(R.id.give_birth)).setChecked(true);
        save(summary, obstetrical);
        SurgeryAndTraumaActivity surgery = section(summary, R.id.rl_surgery_and_trauma, SurgeryAndTraumaActivity.class);
        type(surgery, R.id.et_data, "阑尾切除");
        save(summary, surgery);
        FamilyHistoryActivity family = section(summary, R.id.rl_family_history, FamilyHistoryActivity.class);
        type(family, R.id.et_data, "高血压");
        save(summary, family);
        PersonalHabitsActivity habits = section(summary, R.id.rl_personal_habits, PersonalHabitsActivity.class);
        type(habits, R.id.et_habits, "不吸烟");
        save(summary, habits);
        assertEquals("已婚、已育", text(summary, R.id.tv_obstetrical_history));

        // A second summary opened from the same file reloads from the server, so matching values
        // prove they were stored.
        HealthRecordActivity again = summary();
        assertEquals("已婚、已育", text(again, R.id.tv_obstetrical_history));
        assertEquals("阑尾切除", text(again, R.id.tv_surgery_and_trauma));
        assertEquals("高血压", text(again, R.id.tv_family_history));
        assertEquals("不吸烟", text(again, R.id.tv_personal_habits));
        // The saved row is keyed by the account id as patientId.
        assertEquals(accountId, server.table("healthRecords").getJSONObject(0).getString("patientId"));
    }

    @Test
    public void allergiesAreSavedFromTheStandInsTagsAndFreeTextAndReadBack() throws Exception {
        account("王丽");
        file = healthFile();
        HealthRecordActivity summary = summary();
        DrugAllergyActivity drug = section(summary, R.id.rl_drug_allergy, DrugAllergyActivity.class);
        CheckBox[] drugTags = tags(drug);
        assertEquals("头孢类", drugTags[1].getText().toString());
        // Tags 0 and 2 are checked, tag 1 is not, and a drug is typed. The summary line becomes
        // the two tag names followed by the typed drug.
        drugTags[0].setChecked(true);
        drugTags[2].setChecked(true);
        type(drug, R.id.et_drugAllergy, "布洛芬");
        save(summary, drug);
        OtherAllergyActivity other = section(summary, R.id.rl_other_allergy, OtherAllergyActivity.class);
        tags(other)[0].setChecked(true);
        type(other, R.id.et_foodcontactallergy, "芒果");
        save(summary, other);
        assertEquals("青霉素、磺胺类、布洛芬", text(summary, R.id.tv_drug_allergy));

        HealthRecordActivity again = summary();
        assertEquals("青霉素、磺胺类、布洛芬", text(again, R.id.tv_drug_allergy));
        // The other-allergy line is its first tag followed by the typed food.
        assertEquals("海鲜、芒果", text(again, R.id.tv_other_allergy));
        // Reopening the drug editor restores the checked state from the stored tags: 0 and 2
        // checked, 1 not.
        CheckBox[] checked = tags(section(again, R.id.rl_drug_allergy, DrugAllergyActivity.class));
        assertTrue(checked[0].isChecked() && !checked[1].isChecked() && checked[2].isChecked());
    }
}
