/*
 * Turns the doctor's schedule list reply into per-day summaries for the doctor home screen. Each
 * schedule's items are totalled into one entry per day offset 1 to 7, days without capacity are
 * dropped, and the rest are sorted by time and sent to the activity handler as message 3.
 * Unsuccessful replies show their msg field, empty replies and failed requests show an error
 * toast, and an empty or missing list sends nothing.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.home.Schedule;
import com.drasalix.douanquan.entity.schedule.ScheduleFromCRM;
import com.drasalix.douanquan.entity.schedule.ScheduleItemFromCRM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ScheduleListCallback implements ResponseCallback {

    final DoctorHomeActivity activity;

    ScheduleListCallback(DoctorHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {

        activity.showToastMsg(e.toString());

    }

    @Override
    public void onResponse(String response) {

        if (!TextUtils.isEmpty(response)) {

            JSONObject jsonObject = JSON.parseObject(response);

            boolean success = jsonObject.getBoolean("success");
            if (success) {

                String data = jsonObject.getString("data");
                List<ScheduleFromCRM> schedules = JSON.parseArray(data, ScheduleFromCRM.class);

                // With a null or empty list the method returns without posting message 3.
                if (schedules != null && schedules.size() > 0) {

                    List<Schedule> scheduleList = new ArrayList<>();
                    // Entries are built separately for each schedule, so two schedules with items
                    // on the same day produce two entries for that day.
                    for (ScheduleFromCRM schedule : schedules) {

                        if (schedule.getScheduleItems() != null) {

                            List<ScheduleItemFromCRM> scheduleItems = schedule.getScheduleItems();
                            // Offsets 1 through 7 give seven candidate days; each is formatted by
                            // DateUtils.getDateToDay and then turned into a timestamp for the
                            // entry.
                            for (int i = 1; i < 8; i++) {

                                Schedule s = new Schedule();
                                String day = DateUtils.getDateToDay(i);
                                long dayL = DateUtils.convert2long(day, "yyyy-MM-dd");
                                s.setTime(dayL);

                                for (ScheduleItemFromCRM item : scheduleItems) {

                                    long time = item.getStart();
                                    // Items are matched to the day by comparing yyyy-MM-dd
                                    // strings, so any start time within that day counts.
                                    String currDay = DateUtils.format(time, "yyyy-MM-dd");

                                    if (day.equals(currDay)) {
                                        // For example, two items on the same day with capacities 3
                                        // and 5 and consumes 1 and 2 give one entry with capacity
                                        // 8 and consume 3.
                                        s.setCapacity(s.getCapacity() + item.getCapacity());
                                        s.setConsume(s.getConsume() + item.getConsume());
                                    }

                                }
                                if (s.getCapacity() > 0) { // 只显示医生坐诊的日期
                                    scheduleList.add(s);
                                }
                            }
                        }
                    }

                    // Sorting ascending by time orders the days from earliest to latest.
                    Collections.sort(scheduleList, new ScheduleTimeComparator(this));
                    Bundle bundle = new Bundle();
                    // The cast holds because scheduleList was created as an ArrayList.
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) scheduleList);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.setData(bundle);
                    activity.handler.sendMessage(msg);

                }

            } else {
                activity.showToastMsg(jsonObject.getString("msg"));
            }

        } else {
            activity.showToastMsg(R.string.server_excetion);
        }
    }

}
