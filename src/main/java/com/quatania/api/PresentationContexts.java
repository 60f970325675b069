package com.quatania.api;

/**
 * A list of supported presentation contexts in a channel.
 */
public class PresentationContexts {
    /**
     * When true, delete() frees the native list.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected PresentationContexts(long cPtr, boolean cMemoryOwn) {
	swigCMemOwn = cMemoryOwn;
	swigCPtr = cPtr;
    }

    protected static long getCPtr(PresentationContexts obj) {
	return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected static long swigRelease(PresentationContexts obj) {
	if (obj != null) {
	    if (!obj.swigCMemOwn)
		throw new RuntimeException(
			"Cannot release ownership as memory is not owned");
	    // The pointer is read before delete() zeroes it. Ownership is cleared first, so the list
	    // itself survives.
	    long ptr = obj.swigCPtr;
	    obj.swigCMemOwn = false;
	    obj.delete();
	    return ptr;
	} else {
	    return 0;
	}
    }

    protected void finalize() {
	delete();
    }

    /**
     * Repeated or concurrent calls free the native list only once.
     */
    public synchronized void delete() {
	if (swigCPtr != 0) {
	    if (swigCMemOwn) {
		swigCMemOwn = false;
		quatania6JNI.delete_PresentationContexts(swigCPtr);
	    }
	    swigCPtr = 0;
	}
    }
    
    /**
     * <p>Create list of presentation contexts.</p>
     */
    public PresentationContexts() {
	this(quatania6JNI.new_PresentationContexts__SWIG_0(), true);
    }
    
    /**
     * <p>Move-constructor, recreate a list of presentation context definitions so that it is easier manipulated or merged
     * with other lists.</p>
     * @param obj existing list
     */

    public PresentationContexts(PresentationContexts obj) {
	this(quatania6JNI.new_PresentationContexts__SWIG_1(PresentationContexts.getCPtr(obj), obj), true);
    }
    
    /**
     * <p>Adds a presentation context item.</p>
     * @param presentationContext The element be added to the list.
     */

    public void addPresentationContext(PresentationContext presentationContext) {
	// A null context is sent to the native side as a zero pointer.
	quatania6JNI.PresentationContexts_addPresentationContext(swigCPtr, this, PresentationContext
				.getCPtr(presentationContext), presentationContext);
    }

}
