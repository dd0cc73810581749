/*
 * Holds a person record as Gson reads it from JSON, with plain getters and setters and a toString
 * that prints every field. No field has @SerializedName, so each JSON key must match the
 * snake_case field name exactly, including spellings such as marriaged, and keys with no matching
 * field are ignored. @Keep stops shrinking from renaming the fields, which would break that match.
 * Strings left absent stay null and the five int fields stay 0.
 */
package hik.business.bbg.appportal.data.bean;

import androidx.annotation.Keep;

@Keep
public class PersonAddRes {
    /**
     * Each String field takes a JSON string as is; a JSON number or boolean is kept as its text,
     * while an object or array makes Gson fail with JsonSyntaxException.
     */
    String academy;
    /**
     * age, like the other int fields, reads 0 both when the key is missing and when the value is
     * 0; a quoted whole number such as "30" is accepted, but a fraction such as 30.5 fails to
     * parse.
     */
    int age;
    String birthplace;
    String census_register;
    String cert_issuer;
    /**
     * cert_type has no default here, so it is 0 when absent, whereas PersonAddReq starts it at
     * 111.
     */
    int cert_type;
    String certificate_no;
    String company;
    /**
     * create_time and update_time are kept as the raw strings from the response; nothing here
     * parses them into dates.
     */
    String create_time;
    String curr_residence;
    String dormitory;
    String email;
    String employee_post;
    /**
     * extended_attribute is a String, so it only accepts a JSON string or scalar; nested JSON has
     * to arrive already encoded as text.
     */
    String extended_attribute;
    /**
     * is_lodge and marriaged are ints rather than booleans, so a JSON true or false in these keys
     * fails to parse.
     */
    int is_lodge;
    String job;
    String job_no;
    int marriaged;
    String mobile;
    /**
     * model_data_id and person_id share their keys with PersonAddReq, so a response read into this
     * class can supply those two values for a new request.
     */
    String model_data_id;
    String name;
    /**
     * org_id here has a setter and takes whatever the response holds, unlike the fixed value in
     * PersonAddReq.
     */
    String org_id;
    String org_path;
    String person_id;
    String person_number;
    String pinyin;
    String post_type;
    String profession;
    /**
     * sex uses the same key and int type as in PersonAddReq, where an unset value goes out as 0.
     */
    int sex;
    String staff_property;
    String stu_class;
    String stu_grade;
    String student_id;
    String update_time;


    /**
     * The getters and setters below only read and write their field, with no checks, so any value,
     * null included, passes through to toString and callers.
     */
    public String getAcademy() {
        return academy;
    }

    public void setAcademy(String academy) {
        this.academy = academy;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public String getCensus_register() {
        return census_register;
    }

    public void setCensus_register(String census_register) {
        this.census_register = census_register;
    }

    public String getCert_issuer() {
        return cert_issuer;
    }

    public void setCert_issuer(String cert_issuer) {
        this.cert_issuer = cert_issuer;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCurr_residence() {
        return curr_residence;
    }

    public void setCurr_residence(String curr_residence) {
        this.curr_residence = curr_residence;
    }

    public String getDormitory() {
        return dormitory;
    }

    public void setDormitory(String dormitory) {
        this.dormitory = dormitory;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmployee_post() {
        return employee_post;
    }

    public void setEmployee_post(String employee_post) {
        this.employee_post = employee_post;
    }

    public String getExtended_attribute() {
        return extended_attribute;
    }

    public void setExtended_attribute(String extended_attribute) {
        this.extended_attribute = extended_attribute;
    }

    public int getIs_lodge() {
        return is_lodge;
    }

    /**
     * Accepts any int; nothing here limits it to particular values.
     */
    public void setIs_lodge(int is_lodge) {
        this.is_lodge = is_lodge;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob_no() {
        return job_no;
    }

    public void setJob_no(String job_no) {
        this.job_no = job_no;
    }

    public int getMarriaged() {
        return marriaged;
    }

    public void setMarriaged(int marriaged) {
        this.marriaged = marriaged;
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

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_path() {
        return org_path;
    }

    public void setOrg_path(String org_path) {
        this.org_path = org_path;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getPerson_number() {
        return person_number;
    }

    public void setPerson_number(String person_number) {
        this.person_number = person_number;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * Returns the raw int from the response; nothing here maps it to a label.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getStaff_property() {
        return staff_property;
    }

    public void setStaff_property(String staff_property) {
        this.staff_property = staff_property;
    }

    public String getStu_class() {
        return stu_class;
    }

    public void setStu_class(String stu_class) {
        this.stu_class = stu_class;
    }

    public String getStu_grade() {
        return stu_grade;
    }

    public void setStu_grade(String stu_grade) {
        this.stu_grade = stu_grade;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Lists all 34 fields in declaration order; strings are wrapped in single quotes, so a null
     * shows as 'null' and cannot be told apart from the text null, while ints print bare.
     */
    @Override
    public String toString() {
        return "PersonAddRes{" +
                "academy='" + academy + '\'' +
                ", age=" + age +
                ", birthplace='" + birthplace + '\'' +
                ", census_register='" + census_register + '\'' +
                ", cert_issuer='" + cert_issuer + '\'' +
                ", cert_type=" + cert_type +
                ", certificate_no='" + certificate_no + '\'' +
                ", company='" + company + '\'' +
                ", create_time='" + create_time + '\'' +
                ", curr_residence='" + curr_residence + '\'' +
                ", dormitory='" + dormitory + '\'' +
                ", email='" + email + '\'' +
                ", employee_post='" + employee_post + '\'' +
                ", extended_attribute='" + extended_attribute + '\'' +
                ", is_lodge=" + is_lodge +
                ", job='" + job + '\'' +
                ", job_no='" + job_no + '\'' +
                ", marriaged=" + marriaged +
                ", mobile='" + mobile + '\'' +
                ", model_data_id='" + model_data_id + '\'' +
                ", name='" + name + '\'' +
                ", org_id='" + org_id + '\'' +
                ", org_path='" + org_path + '\'' +
                ", person_id='" + person_id + '\'' +
                ", person_number='" + person_number + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", post_type='" + post_type + '\'' +
                ", profession='" + profession + '\'' +
                ", sex=" + sex +
                ", staff_property='" + staff_property + '\'' +
                ", stu_class='" + stu_class + '\'' +
                ", stu_grade='" + stu_grade + '\'' +
                ", student_id='" + student_id + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
