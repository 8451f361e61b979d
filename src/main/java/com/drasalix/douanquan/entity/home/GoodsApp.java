/*
 * GoodsApp describes one product for the app: names, prices, images, text sections, and several
 * fields kept as raw JSON strings. Typed views are derived from those strings. transmitType yields
 * the three sampling prices, transmitItems yields TransmitItem entries, fitArea yields FitArea
 * entries, and fitHospital yields Hospital entries. Some views are parsed lazily in getters,
 * hospitals is parsed eagerly in setFitHospital, and the Parcel constructor re-parses all of them
 * after reading. writeToParcel and the Parcel constructor share one field order.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.util.LogUtil;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.mine.FitArea;

import java.util.List;

public class GoodsApp implements Parcelable {
    /**
     * Log tag used when parsing transmitItems or fitArea throws.
     */
    static final String TAG = GoodsApp.class.getName();
    public static final Creator<GoodsApp> CREATOR = new GoodsAppCreator();
    private String id;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    private String goodsName;
    private String goodsCode;
    private String fitPeople;
    private String slogan;
    /**
     * price and discountPrice are nullable Integers, so they are parcelled with writeValue and
     * readValue, which keep null as null.
     */
    private Integer price;
    private Integer discountPrice;
    private List<String> appCoverImages;
    private List<String> appDetailImages;
    private String detail;
    private String summary;
    private String commonQa;
    /**
     * Raw JSON array text that getSampleItems and the Parcel constructor turn into TransmitItem
     * objects.
     */
    private String transmitItems;
    /**
     * Raw JSON object text. Its sampling_clinic, sampling_home and sampling_delivery keys feed the
     * three sampling fields.
     */
    private String transmitType;
    /**
     * -1 marks a sampling price not yet read from transmitType, and any getter that sees -1
     * re-parses transmitType.
     */
    private double samplingHome = -1;
    private double samplingDelivery = -1;
    private double samplingClinic = -1;
    /**
     * Raw JSON array text of hospitals. setFitHospital and the Parcel constructor parse it into
     * hospitals.
     */
    private String fitHospital;
    private List<Hospital> hospitals;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getFitPeople() {
        return fitPeople;
    }

    public void setFitPeople(String fitPeople) {
        this.fitPeople = fitPeople;
    }

    /**
     * Returns the list as stored, without lazy parsing. It is filled only by setFitHospital or the
     * Parcel constructor, and it is null otherwise.
     */
    public List<Hospital> getHospitals() {
        return hospitals;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCommonQa() {
        return commonQa;
    }

    public void setCommonQa(String commonQa) {
        this.commonQa = commonQa;
    }

    public String getTransmitItems() {
        return transmitItems;
    }

    public void setTransmitItems(String transmitItems) {
        this.transmitItems = transmitItems;
    }

    private List<TransmitItem> sampleItems;

    /**
     * Parses transmitItems on first use. If parsing throws, the error is logged and the result
     * stays null, so the next call tries again.
     */
    public List<TransmitItem> getSampleItems() {
        if (sampleItems == null){
            try {
                sampleItems = JSON.parseArray(transmitItems, TransmitItem.class);
            } catch (Exception e) {
                LogUtil.e(TAG, "transmitItems" + e.toString());
            }
        }
        return sampleItems;
    }

    public void setSampleItems(List<TransmitItem> sampleItems) {
        this.sampleItems = sampleItems;
    }

    public String getTransmitType() {
        return transmitType;
    }

    public void setTransmitType(String transmitType) {
        this.transmitType = transmitType;
    }

    private String fitArea;

    public String getFitArea() {
        return fitArea;
    }

    public void setFitArea(String fitArea) {
        this.fitArea = fitArea;
    }

    private String storageCondition;


    public String getStorageCondition() {
        return storageCondition;
    }

    public void setStorageCondition(String storageCondition) {
        this.storageCondition = storageCondition;
    }

    /**
     * Turns transmitType into a JSONObject and substitutes an empty object when parsing yields
     * null, so callers can use getInteger without a null check.
     */
    private JSONObject parseTransmitType() {
        final JSONObject jsonObject = JSON.parseObject(transmitType);
        return jsonObject != null ? jsonObject : new JSONObject();
    }

    /**
     * When this price is -1, parses transmitType and fills all three sampling prices whose keys
     * are present. For example, {"sampling_home":30,"sampling_clinic":20} gives home 30.0 and
     * clinic 20.0, while delivery stays -1 and is re-parsed on every getSamplingDelivery call.
     */
    public double getSamplingHome() {
        if (samplingHome == -1) {
            final JSONObject jsonObject = parseTransmitType();
            // Each key is read as an Integer and widened to double, and a missing key leaves its
            // field unchanged.
            Integer samplingClinic = jsonObject.getInteger("sampling_clinic");
            if (samplingClinic != null) {
                this.samplingClinic = samplingClinic;
            }
            Integer samplingHome = jsonObject.getInteger("sampling_home");
            if (samplingHome != null) {
                this.samplingHome = samplingHome;
            }
            Integer samplingDelivery = jsonObject.getInteger("sampling_delivery");
            if (samplingDelivery != null) {
                this.samplingDelivery = samplingDelivery;
            }
        }
        return samplingHome;
    }

    public void setSamplingHome(double samplingHome) {
        this.samplingHome = samplingHome;
    }

    /**
     * Same lazy fill as getSamplingHome, triggered by this field being -1, and it may also set the
     * other two prices.
     */
    public double getSamplingDelivery() {
        if (samplingDelivery == -1) {
            final JSONObject jsonObject = parseTransmitType();
            Integer samplingClinic = jsonObject.getInteger("sampling_clinic");
            if (samplingClinic != null) {
                this.samplingClinic = samplingClinic;
            }
            Integer samplingHome = jsonObject.getInteger("sampling_home");
            if (samplingHome != null) {
                this.samplingHome = samplingHome;
            }
            Integer samplingDelivery = jsonObject.getInteger("sampling_delivery");
            if (samplingDelivery != null) {
                this.samplingDelivery = samplingDelivery;
            }
        }
        return samplingDelivery;
    }

    public void setSamplingDelivery(double samplingDelivery) {
        this.samplingDelivery = samplingDelivery;
    }

    /**
     * Same lazy fill as the other sampling getters, triggered by samplingClinic being -1.
     */
    public double getSamplingClinic() {
        if (samplingClinic == -1) {
            final JSONObject jsonObject = parseTransmitType();
            Integer samplingClinic = jsonObject.getInteger("sampling_clinic");
            if (samplingClinic != null) {
                this.samplingClinic = samplingClinic;
            }
            Integer samplingHome = jsonObject.getInteger("sampling_home");
            if (samplingHome != null) {
                this.samplingHome = samplingHome;
            }
            Integer samplingDelivery = jsonObject.getInteger("sampling_delivery");
            if (samplingDelivery != null) {
                this.samplingDelivery = samplingDelivery;
            }
        }
        return samplingClinic;
    }

    public void setSamplingClinic(double samplingClinic) {
        this.samplingClinic = samplingClinic;
    }

    private List<FitArea> fitAreas;

    /**
     * Parses fitArea on first use. A failure is logged and leaves the result null, so the next
     * call tries again.
     */
    public List<FitArea> getFitAreas() {
        if (fitAreas == null) {
            try {
                fitAreas = JSON.parseArray(fitArea, FitArea.class);
            } catch (Exception e) {
                LogUtil.e(TAG, "fitArea" + e.toString());
            }
        }
        return fitAreas;
    }

    public void setFitAreas(List<FitArea> fitAreas) {
        this.fitAreas = fitAreas;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getFitHospital() {
        return fitHospital;
    }

    /**
     * Parses the hospital JSON at once, so hospitals always matches the latest fitHospital string
     * passed here.
     */
    public void setFitHospital(String fitHospital) {
        this.fitHospital = fitHospital;
        hospitals = JSON.parseArray(fitHospital, Hospital.class);
    }

    public List<String> getAppDetailImages() {
        return appDetailImages;
    }

    public void setAppDetailImages(List<String> appDetailImages) {
        this.appDetailImages = appDetailImages;
    }

    public List<String> getAppCoverImages() {
        return appCoverImages;
    }

    public void setAppCoverImages(List<String> appCoverImages) {
        this.appCoverImages = appCoverImages;
    }

    public GoodsApp() {
    }

    /**
     * Reads fields in writeToParcel's order, then rebuilds every derived view from the raw
     * strings. The parsed results replace the lists just read from the Parcel.
     */
    protected GoodsApp(Parcel in) {
        id = in.readString();
        goodsName = in.readString();
        goodsCode = in.readString();
        fitPeople = in.readString();
        slogan = in.readString();
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        discountPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        appCoverImages = in.createStringArrayList();
        appDetailImages = in.createStringArrayList();
        detail = in.readString();
        summary = in.readString();
        commonQa = in.readString();
        transmitItems = in.readString();
        transmitType = in.readString();
        fitHospital = in.readString();
        hospitals = in.createTypedArrayList(Hospital.CREATOR);
        storageCondition = in.readString();
        sampleItems = in.createTypedArrayList(TransmitItem.CREATOR);
        fitArea = in.readString();
        fitAreas = in.createTypedArrayList(FitArea.CREATOR);
        samplingHome = in.readDouble();
        samplingDelivery = in.readDouble();
        samplingClinic = in.readDouble();
        // A sampling price present in transmitType overrides the value just read from the Parcel.
        // A price whose key is missing keeps the parcelled value.
        final JSONObject jsonObject = parseTransmitType();
        Integer samplingClinic = jsonObject.getInteger("sampling_clinic");
        if (samplingClinic != null) {
            this.samplingClinic = samplingClinic;
        }
        Integer samplingHome = jsonObject.getInteger("sampling_home");
        if (samplingHome != null) {
            this.samplingHome = samplingHome;
        }
        Integer samplingDelivery = jsonObject.getInteger("sampling_delivery");
        if (samplingDelivery != null) {
            this.samplingDelivery = samplingDelivery;
        }
        try {
            sampleItems = JSON.parseArray(transmitItems, TransmitItem.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "transmitItems" + e.toString());
        }
        try {
            fitAreas = JSON.parseArray(fitArea, FitArea.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "fitArea" + e.toString());
        }
        // This parse is not wrapped in try/catch, unlike the two above, so a parse exception here
        // propagates out of the constructor.
        hospitals = JSON.parseArray(fitHospital, Hospital.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(goodsName);
        dest.writeString(goodsCode);
        dest.writeString(fitPeople);
        dest.writeString(slogan);
        // writeValue records the type along with the value, which lets a null price survive the
        // round trip.
        dest.writeValue(price);
        dest.writeValue(discountPrice);
        dest.writeStringList(appCoverImages);
        dest.writeStringList(appDetailImages);
        dest.writeString(detail);
        dest.writeString(summary);
        dest.writeString(commonQa);
        dest.writeString(transmitItems);
        dest.writeString(transmitType);
        dest.writeString(fitHospital);
        dest.writeTypedList(hospitals);
        dest.writeString(storageCondition);
        dest.writeTypedList(sampleItems);
        dest.writeString(fitArea);
        dest.writeTypedList(fitAreas);
        dest.writeDouble(samplingHome);
        dest.writeDouble(samplingDelivery);
        dest.writeDouble(samplingClinic);
    }
}
