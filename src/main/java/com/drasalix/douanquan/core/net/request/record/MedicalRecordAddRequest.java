/*
 * Creates a new medical record on the server with a POST. The MedicalRecord passed in supplies the
 * patient, visit time, hospital, doctor, department and images. buildBizParam packs these under a
 * "medicalRecord" key in the body and adds them to params as one serialized string.
 */
package com.drasalix.douanquan.core.net.request.record;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.net.request.BaseRequest;
import com.drasalix.douanquan.entity.mine.MedicalRecord;
import com.drasalix.douanquan.ui.AppSession;

public class MedicalRecordAddRequest extends BaseRequest {
    private MedicalRecord medicalRecord;

    public MedicalRecordAddRequest(MedicalRecord medicalRecord, ResponseCallback callback) {
        this.medicalRecord = medicalRecord;

        this.callback = callback;
        request();
    }

    @Override
    protected String getUrl() {
        return "https://api.example/router";
    }

    @Override
    protected String getApiName() {
        return "daq.medicalRecord.add";
    }

    @Override
    protected String getAccessToken2() {
        return AppSession.getInstance().getAccessToken();
    }

    @Override
    protected String buildBizParam() {
        JSONObject json = new JSONObject();

        JSONObject childJson = new JSONObject();
        childJson.put("patientId", medicalRecord.getPatientId());
        childJson.put("visitingTime", medicalRecord.getVisitingTime());
        childJson.put("hospital", medicalRecord.getHospital());
        // TextUtils.isEmpty is true for both null and "", so a missing doctor name is always sent
        // as an empty string, never as null.
        childJson.put("doctorName", TextUtils.isEmpty(medicalRecord.getDoctorName()) ? "" : medicalRecord.getDoctorName());
        childJson.put("department", medicalRecord.getDepartment());
        // The image list is converted with JSONArray.toJSON, so it lands in the payload as JSON
        // data.
        childJson.put("images", JSONArray.toJSON(medicalRecord.getImages()));

        json.put("medicalRecord", childJson);
        // This is the same child object as the body, flattened to a single string with the
        // SortField feature for params.
        params.put("medicalRecord", JSONObject.toJSONString(childJson, SerializerFeature.SortField));

        return json.toString();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }
}
