package com.quatania.api;

/**
 *  Data streaming buffer allowing in-memory streams with thread <br>
 *  synchronized read and write operations.
 */
public class PipeStream {
    /**
     * When true, delete() frees the native stream. When false, another object manages it.
     */
    protected transient boolean swigCMemOwn;
    /**
     * Zero after delete(). Calls made after that pass a zero pointer to the native side.
     */
    private transient long swigCPtr;

    protected PipeStream(long cPtr, boolean cMemoryOwn) {
	swigCMemOwn = cMemoryOwn;
	swigCPtr = cPtr;
    }

    protected static long getCPtr(PipeStream obj) {
	return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long swigRelease(PipeStream obj) {
	if (obj != null) {
	    if (!obj.swigCMemOwn)
		throw new RuntimeException(
			"Cannot release ownership as memory is not owned");
	    long ptr = obj.swigCPtr;
	    // Ownership is cleared first, so delete() leaves the native stream alive for the caller.
	    obj.swigCMemOwn = false;
	    obj.delete();
	    return ptr;
	} else {
	    return 0;
	}
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
	delete();
    }

    /**
     * Only the first call has an effect, and synchronized keeps a concurrent finalize() from
     * freeing twice.
     */
    public synchronized void delete() {
	if (swigCPtr != 0) {
	    if (swigCMemOwn) {
		swigCMemOwn = false;
		quatania6JNI.delete_PipeStream(swigCPtr);
	    }
	    swigCPtr = 0;
	}
    }
/**
 * <p>Create streams.</p>
 * @param iPrimarySize initial size of the memory
 */
    public PipeStream(long iPrimarySize) {
	this(quatania6JNI.new_PipeStream__SWIG_0(iPrimarySize), true);
    }
/**
 * <p>Move constructor.</p>
 * @param pobj object to be used for construction
 */
    public PipeStream(PipeStream pobj) {
	this(quatania6JNI.new_PipeStream__SWIG_1(PipeStream.getCPtr(pobj),
		pobj), true);
    }
    
/**
 * <p>Close stream. </p> 
 * @param timeout time in milliseconds
 */
    public void close(long timeout) {
	quatania6JNI.PipeStream_close(swigCPtr, this, timeout);
    }
    
/**
 * <p>Get the streaming input interface.</p>
 * @return the streaming input interface
 */
    public BaseStreamInput getStreamInput() {
	// Each call returns a new wrapper that owns its native object, and it must be deleted on its
	// own.
	return new BaseStreamInput(quatania6JNI.PipeStream_getStreamInput(
		swigCPtr, this), true);
    }
    
/**
 * <p>Get the streaming output interface.</p>
 * @return the streaming output interface
 */    
    public BaseStreamOutput getStreamOutput() {
	return new BaseStreamOutput(
		quatania6JNI.PipeStream_getStreamOutput(swigCPtr, this), true);
    }

}
