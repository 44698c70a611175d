/*
 * One export row of a weight reading, with every value held as text. A record can be built from
 * raw strings or derived from a DataRecord using the current user's unit and the app's display
 * helpers. csvRow is fixed at construction in the same order as CsvHeaders, so a caller can write
 * the headers' titles and then each record's row.
 */
package com.selvevel.models;

import android.content.Context;

import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.StringUtils;

public class CSVRecord {
	private String bodyWeight;
	private String weightUnit;
	private String bodyFatPercentage;
	private String boneWeight;
	private String muscleWeight;
	private String bmi;
	private String date;
	private String scaleId;
	/**
	 * Seven entries that exclude weightUnit. The setters change only the named fields, never this
	 * array.
	 */
	private String[] csvRow;

	public CSVRecord(String bodyWeight,
			String weightUnit,
			String bodyFatPercentage,
			String boneWeight,
			String muscleWeight,
			String bmi,
			String date,
			String scaleId) {
		this.bodyWeight = bodyWeight;
		this.weightUnit = weightUnit;
		this.bodyFatPercentage = bodyFatPercentage;
		this.boneWeight = boneWeight;
		this.muscleWeight = muscleWeight;
		this.bmi = bmi;
		this.date = date;
		this.scaleId = scaleId;
		this.csvRow = new String[] {
			bodyWeight,
			bodyFatPercentage,
			boneWeight,
			muscleWeight,
			bmi,
			date,
			scaleId
		};
	}

	public CSVRecord(DataRecord record, Context context) {
		// Requires a current user, since its unit is dereferenced. Characters other than digits,
		// '.' and ':' are stripped from the display text, so "72.5 kg" becomes "72.5".
		this.bodyWeight = StringUtils.getWeightDisplay(context, record.getBodyWeight(), UserManager.INSTANCE.getCurrentUser().getUnit()).replaceAll("[^0-9.:]", "");
		this.weightUnit = getUnitString(context, UserManager.INSTANCE.getCurrentUser().getUnit());
		this.bodyFatPercentage = NumberUtils.floatToString(record.getFatPercentage(), 1);
		this.boneWeight = NumberUtils.floatToString(record.getBoneWeight(), 1);
		this.muscleWeight = NumberUtils.floatToString(record.getMuscleWeight(), 1);
		this.bmi = NumberUtils.floatToString(record.getBMI(), 1);
		// Passes the record's WW flag so the date text can differ by source.
		this.date = StringUtils.getReadingDateDisplay(context, record.getTimestamp(), record.isWeightWatchersData(), true);
		this.scaleId = DataManager.INSTANCE.getScaleName(context, record);
		this.csvRow = new String[] {
			bodyWeight,
			bodyFatPercentage,
			boneWeight,
			muscleWeight,
			bmi,
			date,
			scaleId
		};
	}

	public String getBodyWeight() {
		return bodyWeight;
	}

	public void setBodyWeight(String bodyWeight) {
		this.bodyWeight = bodyWeight;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getBodyFatPercentage() {
		return bodyFatPercentage;
	}

	public void setBodyFatPercentage(String bodyFatPercentage) {
		this.bodyFatPercentage = bodyFatPercentage;
	}

	public String getBoneWeight() {
		return boneWeight;
	}

	public void setBoneWeight(String boneWeight) {
		this.boneWeight = boneWeight;
	}

	public String getMuscleWeight() {
		return muscleWeight;
	}

	public void setMuscleWeight(String muscleWeight) {
		this.muscleWeight = muscleWeight;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getScaleId() {
		return scaleId;
	}

	public void setScaleId(String scaleId) {
		this.scaleId = scaleId;
	}

	public String[] getCsvRow() {
		// Returns the array itself, so a caller's changes show up in this record.
		return csvRow;
	}

	public void setCsvRow(String[] csvRow) {
		this.csvRow = csvRow;
	}

	private String getUnitString(Context context, String unit) {
		return StringUtils.getStringForUnit(context, unit);
	}

	/**
	 * Declaration order must match the csvRow order, because a header row built from values() has
	 * to line up with each data row.
	 */
	public enum CsvHeaders {
		BODY_WEIGHT("Weight"),
		BODY_FAT_PERCENTAGE("Fat (%)"),
		BONE_WEIGHT("Bone (%)"),
		MUSCLE_WEIGHT("Muscle (%)"),
		BMI("BMI"),
		DATE("Date"),
		SCALE_ID("Data Source");

		private final String title;

		CsvHeaders(String title) {
			this.title = title;
		}

		public String title() {
			return this.title;
		}
	}
}
