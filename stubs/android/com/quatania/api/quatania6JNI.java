// Small stand-in for the com.quatania.api DICOM wrappers (whose native library quatania6 can't run here), written from the app's and the committed wrappers' calls.
package com.quatania.api;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plain Java in place of the JNI class (no native code is loaded): the static methods keep the SWIG names and
 * signatures the wrappers call. A "pointer" is a key of a map of Java objects; DicomCodec does the DICOM work.
 * The DICOM networking, UID and data handler natives named by the committed wrappers are not used by the app
 * and throw UnsupportedOperationException.
 */
public class quatania6JNI {
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong();

    static long put(Object o) {
        long p = next.incrementAndGet();
        objects.put(p, o);
        return p;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long p) {
        Object o = objects.get(p);
        if (o == null) throw new IllegalStateException("quatania object was deleted or never created");
        return (T) o;
    }

    static void free(long p) { objects.remove(p); }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("DICOM networking and data handlers are not in the quatania stand-in");
    }

    // Constants of the committed enum wrappers: each constant's position in its enum.
    // bitDepth_t
    public static int bitDepth_t_depthU8_get() { return 0; }
    public static int bitDepth_t_depthS8_get() { return 1; }
    public static int bitDepth_t_depthU16_get() { return 2; }
    public static int bitDepth_t_depthS16_get() { return 3; }
    public static int bitDepth_t_depthU32_get() { return 4; }
    public static int bitDepth_t_depthS32_get() { return 5; }
    // dimseCommandType_t
    public static int dimseCommandType_t_cStore_get() { return 0; }
    public static int dimseCommandType_t_cGet_get() { return 1; }
    public static int dimseCommandType_t_cFind_get() { return 2; }
    public static int dimseCommandType_t_cMove_get() { return 3; }
    public static int dimseCommandType_t_cCancel_get() { return 4; }
    public static int dimseCommandType_t_cEcho_get() { return 5; }
    public static int dimseCommandType_t_nEventReport_get() { return 6; }
    public static int dimseCommandType_t_nGet_get() { return 7; }
    public static int dimseCommandType_t_nSet_get() { return 8; }
    public static int dimseCommandType_t_nAction_get() { return 9; }
    public static int dimseCommandType_t_nCreate_get() { return 10; }
    public static int dimseCommandType_t_nDelete_get() { return 11; }
    public static int dimseCommandType_t_response_get() { return 12; }
    // dimseStatusCode_t
    public static int dimseStatusCode_t_success_get() { return 0; }
    public static int dimseStatusCode_t_unsupportedOptionalAttributes_get() { return 1; }
    public static int dimseStatusCode_t_cannotUpdateperformedProcedureStepObject_get() { return 2; }
    public static int dimseStatusCode_t_unsupportedSOPClass_get() { return 3; }
    public static int dimseStatusCode_t_outOfResources_get() { return 4; }
    public static int dimseStatusCode_t_outOfResourcesCannotCalculateNumberOfMatches_get() { return 5; }
    public static int dimseStatusCode_t_outOfResourcesCannotPerformSubOperations_get() { return 6; }
    public static int dimseStatusCode_t_moveDestinationUnknown_get() { return 7; }
    public static int dimseStatusCode_t_identifierDoesNotMatchSOPClass_get() { return 8; }
    public static int dimseStatusCode_t_subOperationCompletedWithErrors_get() { return 9; }
    public static int dimseStatusCode_t_elementDiscarded_get() { return 10; }
    public static int dimseStatusCode_t_datasetDoesNotMatchSOPClass_get() { return 11; }
    public static int dimseStatusCode_t_UPSAlreadyCanceled_get() { return 12; }
    public static int dimseStatusCode_t_coercedInvalidValuesToValidValues_get() { return 13; }
    public static int dimseStatusCode_t_UPSStateAlreadyCompleted_get() { return 14; }
    public static int dimseStatusCode_t_unableToProcess_get() { return 15; }
    public static int dimseStatusCode_t_moreThanOneMatchFound_get() { return 16; }
    public static int dimseStatusCode_t_CannotSupportRequestedTemplate_get() { return 17; }
    public static int dimseStatusCode_t_UPSNotUpdated_get() { return 18; }
    public static int dimseStatusCode_t_transactionUIDNotProvided_get() { return 19; }
    public static int dimseStatusCode_t_UPSAlreadyInProgress_get() { return 20; }
    public static int dimseStatusCode_t_canScheduleOnlyWithNCreate_get() { return 21; }
    public static int dimseStatusCode_t_UPSCannotChangeState_get() { return 22; }
    public static int dimseStatusCode_t_instanceUIDDoesNotExist_get() { return 23; }
    public static int dimseStatusCode_t_unknownAETitle_get() { return 24; }
    public static int dimseStatusCode_t_UPSNotSchedule_get() { return 25; }
    public static int dimseStatusCode_t_UPSNotInProgress_get() { return 26; }
    public static int dimseStatusCode_t_UPSAlreadyCompleted_get() { return 27; }
    public static int dimseStatusCode_t_performerCannotBeContacted_get() { return 28; }
    public static int dimseStatusCode_t_performerDoesNotCancel_get() { return 29; }
    public static int dimseStatusCode_t_unappropriateActionForInstance_get() { return 30; }
    public static int dimseStatusCode_t_SCPDoesNotSupportEventReports_get() { return 31; }
    public static int dimseStatusCode_t_canceled_get() { return 32; }
    public static int dimseStatusCode_t_pending_get() { return 33; }
    public static int dimseStatusCode_t_pendingWithWarnings_get() { return 34; }
    // drawBitmapType_t
    public static int drawBitmapType_t_drawBitmapRGB_get() { return 0; }
    public static int drawBitmapType_t_drawBitmapBGR_get() { return 1; }
    public static int drawBitmapType_t_drawBitmapRGBA_get() { return 2; }
    public static int drawBitmapType_t_drawBitmapBGRA_get() { return 3; }
    // imageQuality_t
    public static int imageQuality_t_veryHigh_get() { return 0; }
    public static int imageQuality_t_high_get() { return 1; }
    public static int imageQuality_t_aboveMedium_get() { return 2; }
    public static int imageQuality_t_medium_get() { return 3; }
    public static int imageQuality_t_belowMedium_get() { return 4; }
    public static int imageQuality_t_low_get() { return 5; }
    public static int imageQuality_t_veryLow_get() { return 6; }
    // overlayType_t
    public static int overlayType_t_graphic_get() { return 0; }
    public static int overlayType_t_ROI_get() { return 1; }
    // tagVR_t
    public static int tagVR_t_AE_get() { return 0; }
    public static int tagVR_t_AS_get() { return 1; }
    public static int tagVR_t_AT_get() { return 2; }
    public static int tagVR_t_CS_get() { return 3; }
    public static int tagVR_t_DA_get() { return 4; }
    public static int tagVR_t_DS_get() { return 5; }
    public static int tagVR_t_DT_get() { return 6; }
    public static int tagVR_t_FL_get() { return 7; }
    public static int tagVR_t_FD_get() { return 8; }
    public static int tagVR_t_IS_get() { return 9; }
    public static int tagVR_t_LO_get() { return 10; }
    public static int tagVR_t_LT_get() { return 11; }
    public static int tagVR_t_OB_get() { return 12; }
    public static int tagVR_t_SB_get() { return 13; }
    public static int tagVR_t_OD_get() { return 14; }
    public static int tagVR_t_OF_get() { return 15; }
    public static int tagVR_t_OL_get() { return 16; }
    public static int tagVR_t_OV_get() { return 17; }
    public static int tagVR_t_OW_get() { return 18; }
    public static int tagVR_t_PN_get() { return 19; }
    public static int tagVR_t_SH_get() { return 20; }
    public static int tagVR_t_SL_get() { return 21; }
    public static int tagVR_t_SQ_get() { return 22; }
    public static int tagVR_t_SS_get() { return 23; }
    public static int tagVR_t_ST_get() { return 24; }
    public static int tagVR_t_SV_get() { return 25; }
    public static int tagVR_t_TM_get() { return 26; }
    public static int tagVR_t_UC_get() { return 27; }
    public static int tagVR_t_UI_get() { return 28; }
    public static int tagVR_t_UL_get() { return 29; }
    public static int tagVR_t_UN_get() { return 30; }
    public static int tagVR_t_UR_get() { return 31; }
    public static int tagVR_t_US_get() { return 32; }
    public static int tagVR_t_UT_get() { return 33; }
    public static int tagVR_t_UV_get() { return 34; }
    // xmlDOMValueType_t
    public static int xmlDOMValueType_t_string_get() { return 0; }
    public static int xmlDOMValueType_t_binary_get() { return 1; }

    // Pipes and streams
    public static long new_PipeStream__SWIG_0(long primarySize) { return put(new DicomCodec.Pipe()); }
    public static long new_PipeStream__SWIG_1(long p, PipeStream o) { return put(get(p)); }
    public static void delete_PipeStream(long p) { free(p); }
    public static void PipeStream_close(long p, PipeStream o, long timeout) { DicomCodec.Pipe pipe = get(p); pipe.close(); }
    public static long PipeStream_getStreamInput(long p, PipeStream o) { return put(get(p)); }
    public static long PipeStream_getStreamOutput(long p, PipeStream o) { return put(get(p)); }
    static long new_StreamReader__SWIG_0(long stream, BaseStreamInput o) { return put(get(stream)); }
    static long new_StreamWriter__SWIG_0(long stream, BaseStreamOutput o) { return put(get(stream)); }

    static void StreamWriter_write(long p, StreamWriter o, long memory, Memory m) {
        DicomCodec.Pipe pipe = get(p);
        DicomCodec.Mem mem = get(memory);
        pipe.write(mem.data.clone());
    }

    // Memory
    static long new_MutableMemory__SWIG_0() { return put(new DicomCodec.Mem(new byte[0])); }
    static long Memory_size(long p, Memory o) { return ((DicomCodec.Mem) get(p)).data.length; }

    static long Memory_data(long p, Memory o, byte[] destination) {
        byte[] data = ((DicomCodec.Mem) get(p)).data;
        int n = Math.min(data.length, destination.length);
        System.arraycopy(data, 0, destination, 0, n);
        return n;
    }

    static void MutableMemory_assign(long p, MutableMemory o, byte[] source) { ((DicomCodec.Mem) get(p)).data = source.clone(); }

    static void MutableMemory_resize(long p, MutableMemory o, long size) {
        DicomCodec.Mem mem = get(p);
        mem.data = java.util.Arrays.copyOf(mem.data, (int) size);
    }

    // Data sets and images
    static long new_TagId__SWIG_0(int group, int tag) { return put(group << 16 | tag & 0xFFFF); }

    static long CodecFactory_load__SWIG_0(String fileName) {
        try (RandomAccessFile file = new RandomAccessFile(fileName, "r")) {
            byte[] b = new byte[(int) file.length()];
            file.readFully(b);
            return put(DicomCodec.parse(b));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + fileName, e);
        }
    }

    static long CodecFactory_load__SWIG_1(long reader, StreamReader o) {
        DicomCodec.Pipe pipe = get(reader);
        return put(DicomCodec.parse(pipe.readAll()));
    }

    static int DataSet_getInt32__SWIG_1(long p, DataSet o, long tag, TagId t, long element, int def) {
        return DicomCodec.getInt(get(p), (Integer) get(tag), (int) element, def);
    }

    static long DataSet_getImageApplyModalityTransform(long p, DataSet o, long frame) {
        return put(DicomCodec.frame(get(p), (int) frame));
    }

    static String Image_getColorSpace(long p, Image o) { return ((DicomCodec.Img) get(p)).colorSpace; }
    static long Image_getWidth(long p, Image o) { return ((DicomCodec.Img) get(p)).width; }
    static long Image_getHeight(long p, Image o) { return ((DicomCodec.Img) get(p)).height; }
    static boolean ColorTransformsFactory_isMonochrome(String colorSpace) { return colorSpace.toUpperCase().startsWith("MONOCHROME"); }

    // Transforms: a VOI window is a double[]{center, width}, a chain is a list of transforms
    static long VOILUT_getOptimalVOI(long image, Image o, long left, long top, long width, long height) {
        return put(DicomCodec.optimalVoi(get(image), (int) left, (int) top, (int) width, (int) height));
    }

    static long new_VOILUT__SWIG_1(long voi, VOIDescription o) { return put(((double[]) get(voi)).clone()); }
    static long new_TransformsChain() { return put(new ArrayList<Object>()); }
    static void TransformsChain_addTransform(long p, TransformsChain o, long transform, Transform t) {
        List<Object> chain = get(p);
        chain.add(get(transform));
    }
    static long new_DrawBitmap__SWIG_1(long transform, Transform o) { return put(get(transform)); }

    static long DrawBitmap_getBitmap__SWIG_1(long p, DrawBitmap o, long image, Image i, int type, long rowAlign) {
        List<double[]> vois = new ArrayList<>();
        addVois(get(p), vois);
        return put(new DicomCodec.Mem(DicomCodec.draw(get(image), vois, type, (int) rowAlign)));
    }

    private static void addVois(Object transform, List<double[]> out) {
        if (transform instanceof double[]) out.add((double[]) transform);
        else for (Object t : (List<?>) transform) addVois(t, out);
    }

    // Named by the committed wrappers, not used by the app
    public static long DimseCommand_SWIGUpcast(long p) { return p; }
    public static long DimseResponse_SWIGUpcast(long p) { return p; }
    public static long NSetResponse_SWIGUpcast(long p) { return p; }
    public static long RandomUIDGenerator_SWIGUpcast(long p) { return p; }
    public static long ReadingDataHandlerNumeric_SWIGUpcast(long p) { return p; }
    public static void delete_DimseCommand(long p) { free(p); }
    public static void delete_DimseCommandBase(long p) { free(p); }
    public static void delete_DimseResponse(long p) { free(p); }
    public static void delete_NSetResponse(long p) { free(p); }
    public static void delete_PresentationContext(long p) { free(p); }
    public static void delete_PresentationContexts(long p) { free(p); }
    public static void delete_RandomUIDGenerator(long p) { free(p); }
    public static void delete_ReadingDataHandlerNumeric(long p) { free(p); }
    public static long new_DimseCommand(long p, DimseCommand o) { throw unsupported(); }
    public static int DimseCommand_getID(long p, DimseCommand o) { throw unsupported(); }
    public static int DimseCommand_getCommandType(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsCStoreCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsCMoveCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsCGetCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsCFindCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsCEchoCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsCCancelCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsNActionCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsNEventReportCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsNCreateCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsNDeleteCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsNSetCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long DimseCommand_getAsNGetCommand(long p, DimseCommand o) { throw unsupported(); }
    public static long new_DimseCommandBase(long p, DimseCommandBase o) { throw unsupported(); }
    public static long DimseCommandBase_getCommandDataSet(long p, DimseCommandBase o) { throw unsupported(); }
    public static long DimseCommandBase_getPayloadDataSet(long p, DimseCommandBase o) { throw unsupported(); }
    public static String DimseCommandBase_getAbstractSyntax(long p, DimseCommandBase o) { throw unsupported(); }
    public static String DimseCommandBase_getAffectedSopInstanceUid(long p, DimseCommandBase o) { throw unsupported(); }
    public static String DimseCommandBase_getAffectedSopClassUid(long p, DimseCommandBase o) { throw unsupported(); }
    public static String DimseCommandBase_getRequestedSopInstanceUid(long p, DimseCommandBase o) { throw unsupported(); }
    public static String DimseCommandBase_getRequestedSopClassUid(long p, DimseCommandBase o) { throw unsupported(); }
    public static long new_DimseResponse(long p, DimseResponse o) { throw unsupported(); }
    public static int DimseResponse_getStatus(long p, DimseResponse o) { throw unsupported(); }
    public static int DimseResponse_getStatusCode(long p, DimseResponse o) { throw unsupported(); }
    public static long new_NSetResponse__SWIG_0(long c, NSetCommand co, long a, AttributeIdentifiers ao) { throw unsupported(); }
    public static long new_NSetResponse__SWIG_1(long c, NSetCommand co, int status) { throw unsupported(); }
    public static long new_NSetResponse__SWIG_2(long p, NSetResponse o) { throw unsupported(); }
    public static long NSetResponse_getModifiedAttributes(long p, NSetResponse o) { throw unsupported(); }
    public static long new_PresentationContext__SWIG_0(String abstractSyntax) { throw unsupported(); }
    public static long new_PresentationContext__SWIG_1(String abstractSyntax, boolean scu, boolean scp) { throw unsupported(); }
    public static long new_PresentationContext__SWIG_2(long p, PresentationContext o) { throw unsupported(); }
    public static void PresentationContext_addTransferSyntax(long p, PresentationContext o, String transferSyntax) { throw unsupported(); }
    public static long new_PresentationContexts__SWIG_0() { throw unsupported(); }
    public static long new_PresentationContexts__SWIG_1(long p, PresentationContexts o) { throw unsupported(); }
    public static void PresentationContexts_addPresentationContext(long p, PresentationContexts o, long c, PresentationContext co) { throw unsupported(); }
    public static long new_RandomUIDGenerator__SWIG_0(String root, long min, long max) { throw unsupported(); }
    public static long new_RandomUIDGenerator__SWIG_1(long p, RandomUIDGenerator o) { throw unsupported(); }
    public static long new_ReadingDataHandlerNumeric(long p, ReadingDataHandlerNumeric o) { throw unsupported(); }
    public static long ReadingDataHandlerNumeric_getMemory(long p, ReadingDataHandlerNumeric o) { throw unsupported(); }
    public static long ReadingDataHandlerNumeric_data(long p, ReadingDataHandlerNumeric o, byte[] data) { throw unsupported(); }
    public static long ReadingDataHandlerNumeric_getUnitSize(long p, ReadingDataHandlerNumeric o) { throw unsupported(); }
    public static boolean ReadingDataHandlerNumeric_isSigned(long p, ReadingDataHandlerNumeric o) { throw unsupported(); }
    public static boolean ReadingDataHandlerNumeric_isFloat(long p, ReadingDataHandlerNumeric o) { throw unsupported(); }
    public static void ReadingDataHandlerNumeric_copyTo(long p, ReadingDataHandlerNumeric o, long s, WritingDataHandlerNumeric so) { throw unsupported(); }
}
