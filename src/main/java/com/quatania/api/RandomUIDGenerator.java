package com.quatania.api;

/**
 * The random UID generator implements UID management functionality that add <br>
 * random part to the UID root in order to obtain a  UID valid in the DICOM standard full resource namespace.
 */
public class RandomUIDGenerator extends BaseUIDGenerator {

    private transient long swigCPtr;

	protected RandomUIDGenerator(long cPtr, boolean cMemoryOwn) {
		// The base class gets the upcast pointer and this class keeps the original. Each one frees
		// only its own.
		super(quatania6JNI.RandomUIDGenerator_SWIGUpcast(cPtr),
				cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(RandomUIDGenerator obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Fails if this wrapper doesn't own its native object. Otherwise it gives up ownership and
	 * returns the pointer.
	 */
	protected static long swigRelease(RandomUIDGenerator obj) {
		if (obj != null) {
			if (!obj.swigCMemOwn)
				throw new RuntimeException(
						"Cannot release ownership as memory is not owned");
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
	 * Frees the generator once, and only when owned. Then the base class clears its own pointer.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				quatania6JNI.delete_RandomUIDGenerator(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}
  /**
   * <p>Create a random UID generator.</p>
   * @param root                     the base UID used for generating UIDs.
   * @param min                      the lower limit of the generated UID part.
   * @param max                      the upper limit of the generated UID part.
   */
	public RandomUIDGenerator(String root, long min, long max) {
		this(quatania6JNI.new_RandomUIDGenerator__SWIG_0(root, min, max),
				true);
	}
/**
 * <p>Move constructor.</p>
 * @param src  object to copy from
 */
	public RandomUIDGenerator(RandomUIDGenerator src) {
		this(quatania6JNI.new_RandomUIDGenerator__SWIG_1(
				RandomUIDGenerator.getCPtr(src), src), true);
	}
}
