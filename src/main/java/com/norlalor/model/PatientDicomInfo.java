/*
 * Describes one DICOM study or series for a patient, built either from a JSON result by parse or
 * by merging a study-level and a series-level record with copy. Both paths mark the result ready,
 * and parse returns null instead of throwing on bad input.
 */
package com.norlalor.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PatientDicomInfo implements Serializable {

    public String patientId;

    public String studyInstanceUid;

    public String studyTime;

    public String seriesInstanceUid;

    public String seriesDescription;

    /**
     * Starts empty so the += appends in parse and copy never begin from null.
     */
    public String studyDescription = "";

    public String modality = "UNKNOW";

    public String accessionNumberRis = "";

    public List<String> sopInstanceUids;

    public boolean isReady = false;

    public String imageAmount = "";

    /**
     * Transient, so Java serialization skips the bitmap and it is null after deserializing.
     */
    public transient Bitmap thumbImage = null;

    public static PatientDicomInfo parse(int index, JSONObject resultJson) {
        try {
            // Both keys must exist, though only studyInstanceUid is read; patientId is also
            // required, since getString throws when it is missing and the catch turns that into
            // null.
            if (!resultJson.has("operationId") || !resultJson.has("studyInstanceUid")) {
                return null;
            }
            PatientDicomInfo model = new PatientDicomInfo();
            model.isReady = true;
            model.patientId = resultJson.getString("patientId");
            model.studyInstanceUid = resultJson.getString("studyInstanceUid");
            if (resultJson.has("studyTime")) {
                model.studyTime = resultJson.getString("studyTime");
            }
            if (resultJson.has("modality")) {
                model.modality = resultJson.getString("modality");
            }
            if (resultJson.has("accessionNumberRis")) {
                model.accessionNumberRis += resultJson.getString("accessionNumberRis");
            }
            if (resultJson.has("seriesDescription")) {
                // Series description is appended to accessionNumberRis, so "A1" and "CT" give
                // "A1CT".
                model.accessionNumberRis += resultJson.getString("seriesDescription");
            }
            if (resultJson.has("studyDescription")) {
                model.studyDescription += resultJson.getString("studyDescription");
            }
            return model;
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Patient and study identifiers come from step1 and all series-level fields from step2; the
     * sopInstanceUids list object is shared, not duplicated.
     */
    public static PatientDicomInfo copy(PatientDicomInfo step1, PatientDicomInfo step2) {
        PatientDicomInfo patientDicom = new PatientDicomInfo();
        patientDicom.patientId = step1.patientId;
        patientDicom.studyInstanceUid = step1.studyInstanceUid;
        patientDicom.seriesInstanceUid = step2.seriesInstanceUid;
        patientDicom.studyTime = step2.studyTime;
        patientDicom.modality = step2.modality;
        patientDicom.imageAmount = step2.imageAmount;
        patientDicom.sopInstanceUids = step2.sopInstanceUids;
        patientDicom.accessionNumberRis += step2.seriesDescription;
        patientDicom.studyDescription += step2.studyDescription;

        // A null, blank or "0" count is replaced by the UID count when any UIDs exist, e.g. 12
        // UIDs give "12".
        if (patientDicom.imageAmount == null || patientDicom.imageAmount.trim()
                .isEmpty() || patientDicom.imageAmount.equals("0")) {
            if (patientDicom.sopInstanceUids != null && patientDicom.sopInstanceUids.size() != 0) {
                patientDicom.imageAmount = String.format("%d", patientDicom.sopInstanceUids.size());
            }
        }

        patientDicom.isReady = true;

        return patientDicom;
    }
}
