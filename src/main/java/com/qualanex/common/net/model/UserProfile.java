/*
 * Serializable bean holding a user's profile: nickname, real name, contact details, location,
 * avatar, birthday, signature and company strings, plus an int age. The setters assign without
 * validating, so email or phone text is kept exactly as given and unset fields stay null.
 */
package com.qualanex.common.net.model;

import java.io.Serializable;

public class UserProfile implements Serializable {
	/**
	 * Stream version for Java serialization; altering it breaks reading profiles that were
	 * serialized before.
	 */
	private static final long serialVersionUID = 1L;

	private String nickname;
	private String realName;
	private String email;
	private String phone;
	private String address;
	private String city;
	private String province;
	private String avatar;
	/**
	 * Held as a raw string, unrelated to age, which is stored separately and never derived from
	 * it.
	 */
	private String birthday;
	private String signature;
	private String company;
	/**
	 * Defaults to 0 when never set; negative values are accepted.
	 */
	private int age;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
