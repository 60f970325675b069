/*
 * Turns DIMSE status values passed through quatania6JNI into enum constants and back. Each
 * constant receives its integer from a native getter while the enum initialises, so the first use
 * of the class loads every value at once. swigValue() exposes the stored integer. swigToEnum maps
 * an integer back, first by position and then by search, and throws IllegalArgumentException for
 * numbers that no constant holds.
 */
package com.quatania.api;

/**
 * Thirty-five constants, each numbered by quatania6JNI. Declaration order gives ordinal() only,
 * not the status number.
 */
public enum dimseStatusCode_t {
  /**
   * The native getters run in declaration order, from success down to pendingWithWarnings; an
   * exception in any of them stops the rest and leaves the enum unusable.
   */
  success(quatania6JNI.dimseStatusCode_t_success_get()),
  unsupportedOptionalAttributes(quatania6JNI.dimseStatusCode_t_unsupportedOptionalAttributes_get()),
  cannotUpdateperformedProcedureStepObject(quatania6JNI.dimseStatusCode_t_cannotUpdateperformedProcedureStepObject_get()),
  unsupportedSOPClass(quatania6JNI.dimseStatusCode_t_unsupportedSOPClass_get()),
  outOfResources(quatania6JNI.dimseStatusCode_t_outOfResources_get()),
  outOfResourcesCannotCalculateNumberOfMatches(quatania6JNI.dimseStatusCode_t_outOfResourcesCannotCalculateNumberOfMatches_get()),
  outOfResourcesCannotPerformSubOperations(quatania6JNI.dimseStatusCode_t_outOfResourcesCannotPerformSubOperations_get()),
  moveDestinationUnknown(quatania6JNI.dimseStatusCode_t_moveDestinationUnknown_get()),
  identifierDoesNotMatchSOPClass(quatania6JNI.dimseStatusCode_t_identifierDoesNotMatchSOPClass_get()),
  subOperationCompletedWithErrors(quatania6JNI.dimseStatusCode_t_subOperationCompletedWithErrors_get()),
  elementDiscarded(quatania6JNI.dimseStatusCode_t_elementDiscarded_get()),
  datasetDoesNotMatchSOPClass(quatania6JNI.dimseStatusCode_t_datasetDoesNotMatchSOPClass_get()),
  UPSAlreadyCanceled(quatania6JNI.dimseStatusCode_t_UPSAlreadyCanceled_get()),
  coercedInvalidValuesToValidValues(quatania6JNI.dimseStatusCode_t_coercedInvalidValuesToValidValues_get()),
  UPSStateAlreadyCompleted(quatania6JNI.dimseStatusCode_t_UPSStateAlreadyCompleted_get()),
  unableToProcess(quatania6JNI.dimseStatusCode_t_unableToProcess_get()),
  moreThanOneMatchFound(quatania6JNI.dimseStatusCode_t_moreThanOneMatchFound_get()),
  CannotSupportRequestedTemplate(quatania6JNI.dimseStatusCode_t_CannotSupportRequestedTemplate_get()),
  UPSNotUpdated(quatania6JNI.dimseStatusCode_t_UPSNotUpdated_get()),
  transactionUIDNotProvided(quatania6JNI.dimseStatusCode_t_transactionUIDNotProvided_get()),
  UPSAlreadyInProgress(quatania6JNI.dimseStatusCode_t_UPSAlreadyInProgress_get()),
  canScheduleOnlyWithNCreate(quatania6JNI.dimseStatusCode_t_canScheduleOnlyWithNCreate_get()),
  UPSCannotChangeState(quatania6JNI.dimseStatusCode_t_UPSCannotChangeState_get()),
  instanceUIDDoesNotExist(quatania6JNI.dimseStatusCode_t_instanceUIDDoesNotExist_get()),
  unknownAETitle(quatania6JNI.dimseStatusCode_t_unknownAETitle_get()),
  UPSNotSchedule(quatania6JNI.dimseStatusCode_t_UPSNotSchedule_get()),
  UPSNotInProgress(quatania6JNI.dimseStatusCode_t_UPSNotInProgress_get()),
  UPSAlreadyCompleted(quatania6JNI.dimseStatusCode_t_UPSAlreadyCompleted_get()),
  performerCannotBeContacted(quatania6JNI.dimseStatusCode_t_performerCannotBeContacted_get()),
  performerDoesNotCancel(quatania6JNI.dimseStatusCode_t_performerDoesNotCancel_get()),
  unappropriateActionForInstance(quatania6JNI.dimseStatusCode_t_unappropriateActionForInstance_get()),
  SCPDoesNotSupportEventReports(quatania6JNI.dimseStatusCode_t_SCPDoesNotSupportEventReports_get()),
  canceled(quatania6JNI.dimseStatusCode_t_canceled_get()),
  pending(quatania6JNI.dimseStatusCode_t_pending_get()),
  pendingWithWarnings(quatania6JNI.dimseStatusCode_t_pendingWithWarnings_get());

  /**
   * Returns the integer fetched for this constant at initialisation, which is the value swigToEnum
   * accepts back.
   */
  public final int swigValue() {
    return swigValue;
  }

  public static dimseStatusCode_t swigToEnum(int swigValue) {
    // The array is in declaration order, so index n holds the constant whose ordinal() is n.
    dimseStatusCode_t[] swigValues = dimseStatusCode_t.class.getEnumConstants();
    // If the native number for, say, canceled is larger than 34, the bounds check fails and the
    // lookup falls through to the scan, which takes up to thirty-five comparisons.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (dimseStatusCode_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached for any integer that no constant holds, negatives included; the message names the
    // class and the rejected number.
    throw new IllegalArgumentException("No enum " + dimseStatusCode_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private dimseStatusCode_t() {
    // The no-argument constructor would number a constant one past the previous one, using the
    // shared counter.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private dimseStatusCode_t(int swigValue) {
    this.swigValue = swigValue;
    // Setting the counter here keeps any later counter-numbered constant after this one instead of
    // restarting at 0.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private dimseStatusCode_t(dimseStatusCode_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter; it is nested because enum constructors cannot read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
