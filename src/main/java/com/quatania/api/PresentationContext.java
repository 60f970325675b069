package com.quatania.api;

/**
 * Supported presentation contexts in a presentation context list.
 */
public class PresentationContext {
    /**
     * When true, this wrapper frees the native context in delete(). A released or borrowed context
     * leaves it false.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected PresentationContext(long cPtr, boolean cMemoryOwn) {
	swigCMemOwn = cMemoryOwn;
	swigCPtr = cPtr;
    }

    protected static long getCPtr(PresentationContext obj) {
	return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Hands the native pointer to the caller and leaves this wrapper with a zero pointer. A null
     * argument yields 0.
     */
    protected static long swigRelease(PresentationContext obj) {
	if (obj != null) {
	    if (!obj.swigCMemOwn)
		throw new RuntimeException(
			"Cannot release ownership as memory is not owned");
	    long ptr = obj.swigCPtr;
	    // Clearing ownership before delete() keeps the native context alive for the new owner.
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
     * The native context is freed at most once. The zeroed pointer makes later calls and
     * finalize() do nothing.
     */
    public synchronized void delete() {
	if (swigCPtr != 0) {
	    if (swigCMemOwn) {
		swigCMemOwn = false;
		quatania6JNI.delete_PresentationContext(swigCPtr);
	    }
	    swigCPtr = 0;
	}
    }

    /**
     * <p>Define abstract syntax only, the default role is SCU only with no transfer syntax defined. At least one transfer syntax
     * need to be added with {@link #addTransferSyntax(String)}
     * before the presentation context is valid and can be added to a list.</p>
     * @param abstractSyntax  the abstract syntax (type of data transported)
     */

    public PresentationContext(String abstractSyntax) {
	this(quatania6JNI.new_PresentationContext__SWIG_0(abstractSyntax),
		true);
    }
    
    /**
     * <p>Define abstract syntax and role. At least one transfer syntax need to be added with {@link #addTransferSyntax(String)}
     * before the presentation context is valid and can be added to a list.</p>
     * @param abstractSyntax  the abstract syntax (kind of data transported)
     * @param scu  determines if the SCU (sender of data) role is allowed
     * @param scp  determines if the SCP (receiver of data) role is allowed
     */

    public PresentationContext(String abstractSyntax,
	    boolean scu, boolean scp) {
	this(quatania6JNI.new_PresentationContext__SWIG_1(abstractSyntax, scu, scp), true);
    }

    /**
     * <p>Move Constructor - copy an existing presentation context definition.</p>
     * @param pobj existing context value
     */
    public PresentationContext(PresentationContext pobj) {
	this(quatania6JNI.new_PresentationContext__SWIG_2(PresentationContext.getCPtr(pobj),
		pobj), true);
    }
    
    /**
     * <p>Add the support for this transfer syntax.</p>
     * @param transferSyntax A channel data encoding rule to be associated with the abstract syntax
     */
    public void addTransferSyntax(String transferSyntax) {
	// Must come before the context is added to a list. Calls after delete() send a zero pointer.
	quatania6JNI.PresentationContext_addTransferSyntax(swigCPtr, this, transferSyntax);
    }

}
