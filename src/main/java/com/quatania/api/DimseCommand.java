/*
 * Wraps a native DIMSE command behind JNI calls, keeping its own pointer while giving
 * DimseCommandBase the upcast pointer so inherited getters address the base part. delete frees the
 * native object once if owned and zeroes the pointer, so later delete or finalize calls do
 * nothing. Each getAs method returns a typed wrapper that owns the pointer it receives.
 */
package com.quatania.api;

public class DimseCommand extends DimseCommandBase {
  /**
   * Native pointer for this class's own calls, kept apart from the base's copy because the upcast
   * pointer may differ.
   */
  private transient long swigCPtr;

  protected DimseCommand(long cPtr, boolean cMemoryOwn) {
    super(quatania6JNI.DimseCommand_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DimseCommand obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands the native pointer to the caller: fails unless this wrapper owns it, clears ownership so
   * delete only zeroes pointers without freeing, and returns 0 for null.
   */
  protected static long swigRelease(DimseCommand obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before super.delete stops the base from freeing the same native object a
   * second time; the base then only zeroes its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        quatania6JNI.delete_DimseCommand(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DimseCommand(DimseCommand other) {
    this(quatania6JNI.new_DimseCommand(DimseCommand.getCPtr(other), other), true);
  }

  public int getID() {
    return quatania6JNI.DimseCommand_getID(swigCPtr, this);
  }

  public dimseCommandType_t getCommandType() {
    return dimseCommandType_t.swigToEnum(quatania6JNI.DimseCommand_getCommandType(swigCPtr, this));
  }

  public CStoreCommand getAsCStoreCommand() {
    // The returned wrapper owns the pointer it receives, so deleting it or letting it be collected
    // frees that native object; the same holds for each getAs method below.
    return new CStoreCommand(quatania6JNI.DimseCommand_getAsCStoreCommand(swigCPtr, this), true);
  }

  public CMoveCommand getAsCMoveCommand() {
    return new CMoveCommand(quatania6JNI.DimseCommand_getAsCMoveCommand(swigCPtr, this), true);
  }

  public CGetCommand getAsCGetCommand() {
    return new CGetCommand(quatania6JNI.DimseCommand_getAsCGetCommand(swigCPtr, this), true);
  }

  public CFindCommand getAsCFindCommand() {
    return new CFindCommand(quatania6JNI.DimseCommand_getAsCFindCommand(swigCPtr, this), true);
  }

  public CEchoCommand getAsCEchoCommand() {
    return new CEchoCommand(quatania6JNI.DimseCommand_getAsCEchoCommand(swigCPtr, this), true);
  }

  public CCancelCommand getAsCCancelCommand() {
    return new CCancelCommand(quatania6JNI.DimseCommand_getAsCCancelCommand(swigCPtr, this), true);
  }

  public NActionCommand getAsNActionCommand() {
    return new NActionCommand(quatania6JNI.DimseCommand_getAsNActionCommand(swigCPtr, this), true);
  }

  public NEventReportCommand getAsNEventReportCommand() {
    return new NEventReportCommand(quatania6JNI.DimseCommand_getAsNEventReportCommand(swigCPtr, this), true);
  }

  public NCreateCommand getAsNCreateCommand() {
    return new NCreateCommand(quatania6JNI.DimseCommand_getAsNCreateCommand(swigCPtr, this), true);
  }

  public NDeleteCommand getAsNDeleteCommand() {
    return new NDeleteCommand(quatania6JNI.DimseCommand_getAsNDeleteCommand(swigCPtr, this), true);
  }

  public NSetCommand getAsNSetCommand() {
    return new NSetCommand(quatania6JNI.DimseCommand_getAsNSetCommand(swigCPtr, this), true);
  }

  public NGetCommand getAsNGetCommand() {
    return new NGetCommand(quatania6JNI.DimseCommand_getAsNGetCommand(swigCPtr, this), true);
  }

}
