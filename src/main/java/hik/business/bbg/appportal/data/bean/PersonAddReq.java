/*
 * Carries the person data a caller sets, and Gson writes it out with the snake_case keys named in
 * each @SerializedName.
 */
package hik.business.bbg.appportal.data.bean;

import com.google.gson.annotations.SerializedName;

public class PersonAddReq {
    /**
     * cert_type starts at 111 and is sent as that value unless setCert_type changes it.
     */
    @SerializedName("cert_type")
    int cert_type = 111;
    @SerializedName("certificate_no")
    String certificate_no;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("model_data_id")
    String model_data_id;
    @SerializedName("name")
    String name;
    @SerializedName("person_id")
    String person_id;
    /**
     * sex is a primitive, so it goes out as 0 when never set, while unset strings stay null and,
     * under Gson's default settings, are left out of the JSON.
     */
    @SerializedName("sex")
    int sex;
    /**
     * Final with no setter, so every request carries org_id "root000000"; Gson still writes it
     * because by default it skips only static and transient fields.
     */
    @SerializedName("org_id")
    final String org_id = "root000000";

    public PersonAddReq() {
    }

    public int getCert_type() {
        return cert_type;
    }

    public void setCert_type(int cert_type) {
        this.cert_type = cert_type;
    }

    public String getCertificate_no() {
        return certificate_no;
    }

    public void setCertificate_no(String certificate_no) {
        this.certificate_no = certificate_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getModel_data_id() {
        return model_data_id;
    }

    public void setModel_data_id(String model_data_id) {
        this.model_data_id = model_data_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getOrg_id() {
        return org_id;
    }
}
