/*
 * Bundles the survey data, image, video and GIS content of one entrust as five String fields. Each
 * is set and read through its own accessor pair with no checks, and any field left unset reads as
 * null.
 */
package com.torretro.vissapp.javabean;

public class SurveyInfo {
	private String surveyData;

	private String surveyImage;
	private String entrustId;

	private String surveyVideo;
	private String surveyGis;

	public String getEntrustId() {
		return entrustId;
	}

	public void setEntrustId(String entrustId) {
		this.entrustId = entrustId;
	}

	public String getSurveyData() {
		return surveyData;
	}
	public void setSurveyData(String surveyData) {
		this.surveyData = surveyData;
	}
	public String getSurveyImage() {
		return surveyImage;
	}
	public void setSurveyImage(String surveyImage) {
		this.surveyImage = surveyImage;
	}
	public String getSurveyVideo() {
		return surveyVideo;
	}
	public void setSurveyVideo(String surveyVideo) {
		this.surveyVideo = surveyVideo;
	}
	public String getSurveyGis() {
		return surveyGis;
	}
	public void setSurveyGis(String surveyGis) {
		this.surveyGis = surveyGis;
	}

}
