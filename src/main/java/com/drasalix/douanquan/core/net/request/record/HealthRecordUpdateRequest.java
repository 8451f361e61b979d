/*
 * Sends an edited health record to the server with a PUT through BaseRequest. The record is kept
 * in a field and read only when buildBizParam assembles the payload. The chosen fields are nested
 * under a "healthRecord" key in the body and also stored in params as one serialized string.
 */
package com.drasalix.douanquan.core.net.request.record;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.entity.mine.HealthRecord;
import com.drasalix.douanquan.ui.AppSession;

public class HealthRecordUpdateRequest extends BaseRequest {
    /**
     * This must be non-null by the time buildBizParam runs, because every field there is read
     * through a getter on it.
     */
    private HealthRecord healthRecord;

    public HealthRecordUpdateRequest(HealthRecord healthRecord, ResponseCallback callback) {
        // The record is assigned before request() so that anything request() reaches finds it set
        // rather than null.
        this.healthRecord = healthRecord;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.healthRecord.update";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();

        JSONObject childJson = new JSONObject();
        childJson.put("patientId", healthRecord.getPatientId());
        childJson.put("fertilityStatus", healthRecord.getFertilityStatus());
        childJson.put("maritalStatus", healthRecord.getMaritalStatus());
        childJson.put("habits", healthRecord.getHabits());
        childJson.put("foodContactAllergy", healthRecord.getFoodContactAllergy());
        // The tag lists pass through JSONArray.toJSON, so they are stored as JSON structures
        // rather than raw Java objects; the food-contact tags below are handled the same way.
        childJson.put("drugAllergyTags", JSONArray.toJSON(healthRecord.getDrugAllergyTags()));
        childJson.put("familyHistory", healthRecord.getFamilyHistory());
        childJson.put("drugAllergy", healthRecord.getDrugAllergy());
        childJson.put("foodContactAllergyTags", JSONArray.toJSON(healthRecord.getFoodContactAllergyTags()));
        childJson.put("surgeryOrTrauma", healthRecord.getSurgeryOrTrauma());

        json.put("healthRecord", childJson);
        // params gets the same child object, serialized as a single string with SortField, while
        // the returned body keeps it nested.
        params.put("healthRecord", JSONObject.toJSONString(childJson, SerializerFeature.SortField));

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.PUT;
    }
}
