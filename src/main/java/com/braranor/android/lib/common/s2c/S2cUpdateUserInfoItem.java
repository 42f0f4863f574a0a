/*
 * Carries the reply to a user-info update: a suggested nickname and an int status that reads 0
 * when unset.
 */
package com.braranor.android.lib.common.s2c;

import java.io.Serializable;

/**
 * 修改用户信息返回内容
 *
 */
public class S2cUpdateUserInfoItem implements Serializable{
	
	/**
	 * A fixed value keeps serialized copies readable after members change, as long as this number
	 * stays the same.
	 */
	private static final long serialVersionUID = -1453419149640959638L;
	private String recommendedNickname;//系统推荐昵称
	private int	status;//状态
	public String getRecommendedNickname() {
		return recommendedNickname;
	}
	public void setRecommendedNickname(String recommendedNickname) {
		this.recommendedNickname = recommendedNickname;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	

}
