/*
 * Carries banner and account totals as plain strings: the banner's URL and path, an ads id, chat
 * time, earned, spent and balance points, a wallet amount and its currency. Each value is set and
 * read on its own, and nothing here checks, converts or relates them, so the balance is not
 * derived from earned and spent.
 */
package com.quaberel.morechat.beans;

public class CampaignsBean {
	
	/**
	 * All nine values stay null until set. Number-like values such as points and the wallet amount
	 * are stored as text that callers must parse.
	 */
	String bannerUrl,bannerPath,adsId,totalChatTime,totalEarnPoint,
			totalSpent,balancePoint,walletAmount,currency;
	
	public String getBannerPath() {
		return bannerPath;
	}
	public void setBannerPath(String bannerPath) {
		this.bannerPath = bannerPath;
	}
	public String getBannerUrl() {
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public String getAdsId() {
		return adsId;
	}
	public void setAdsId(String adsId) {
		this.adsId = adsId;
	}
	public String getTotalChatTime() {
		return totalChatTime;
	}
	public void setTotalChatTime(String totalChatTime) {
		this.totalChatTime = totalChatTime;
	}
	public String getTotalEarnPoint() {
		return totalEarnPoint;
	}
	public void setTotalEarnPoint(String totalEarnPoint) {
		this.totalEarnPoint = totalEarnPoint;
	}
	public String getTotalSpent() {
		return totalSpent;
	}
	public void setTotalSpent(String totalSpent) {
		this.totalSpent = totalSpent;
	}
	public String getBalancePoint() {
		return balancePoint;
	}
	public void setBalancePoint(String balancePoint) {
		this.balancePoint = balancePoint;
	}
	public String getWalletAmount() {
		return walletAmount;
	}
	public void setWalletAmount(String walletAmount) {
		this.walletAmount = walletAmount;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	

}
