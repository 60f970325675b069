/*
 * Stand-in for the native part of the DICOM codec (libquatania6.so), which can't be had here.
 * It is empty: the JNI class com.quatania.api.quatania6JNI (stubs/android) does the work in plain
 * Java. The library exists only so that DicomViewer's System.loadLibrary("quatania6") succeeds
 * on a JVM; the build compiles it into target/native, which the tests put on java.library.path.
 */
int quatania6_stand_in;
