package com.quatania.api;

/**
 *  <p>Java class for A-N-SET-RSP exchange for DIMSE-N Message Exchange</p>
 *  <p> with more than a status to be transferred.</p>
 *  <h3> Class functionality as per the standard</h3>
 *  <p> The response will contain the list of modified attributes</p>
 */
public class NSetResponse extends DimseResponse {
	private transient long swigCPtr;

	protected NSetResponse(long cPtr, boolean cMemoryOwn) {
		// The base class gets the upcast pointer while this class keeps the original one. The two
		// can differ, so each level frees only its own.
		super(quatania6JNI.NSetResponse_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(NSetResponse obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected static long swigRelease(NSetResponse obj) {
		if (obj != null) {
			// A wrapper that doesn't own its native object can't hand that object to someone else,
			// so this throws rather than return a pointer the caller must not free.
			if (!obj.swigCMemOwn)
				throw new RuntimeException(
						"Cannot release ownership as memory is not owned");
			long ptr = obj.swigCPtr;
			// Ownership is cleared before delete(), so delete() only zeroes the pointer and the
			// native object lives on, now owned by the caller.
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
	 * Safe to call more than once: the pointer is zeroed after the first call. It is synchronized,
	 * so delete() and finalize() free the object at most once. Only an owning wrapper frees native
	 * memory.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				quatania6JNI.delete_NSetResponse(swigCPtr);
			}
			swigCPtr = 0;
		}
		// The base class then drops its own upcast pointer.
		super.delete();
	}
/**
 * <p>Generate response message for n-set request</p>
 * @param command  The command to be answered, can be directly accessed later.
 * @param attributeIdentifiers   a list of modified attributes
 */
	public NSetResponse(NSetCommand command,
			AttributeIdentifiers attributeIdentifiers) {
		this(quatania6JNI.new_NSetResponse__SWIG_0(NSetCommand
				.getCPtr(command), command, AttributeIdentifiers
				.getCPtr(attributeIdentifiers), attributeIdentifiers), true);
	}
	
	
/**
 * <p>Generate response message for corner cases</p>
 * @param command  The command to be answered, can be directly accessed later.
 * @param statusCode   the DIMSE status code to be transferred.
 */
	public NSetResponse(NSetCommand command, dimseStatusCode_t statusCode) {
		this(
				quatania6JNI.new_NSetResponse__SWIG_1(NSetCommand
						.getCPtr(command), command,
						statusCode.swigValue()), true);
	}
	
/**
 * <p>Move constructor.</p>
 * @param obj Object to be used for construction.
 */
	public NSetResponse(NSetResponse obj) {
		this(quatania6JNI.new_NSetResponse__SWIG_2(NSetResponse.getCPtr(obj),
				obj), true);
	}
	
/**
 * <p>Get the list of modified attributes.</p>
 * @return the list of the modified attributes.
 */
	public AttributeIdentifiers getModifiedAttributes() {
		// The returned list owns its native object and is freed on its own, apart from this
		// response.
		return new AttributeIdentifiers(quatania6JNI
				.NSetResponse_getModifiedAttributes(swigCPtr, this), true);
	}

}
