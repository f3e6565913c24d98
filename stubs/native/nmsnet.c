/*
 * Stand-in for the native library "nmsnet" that com.fenterex.crypto.NativeBridge loads.
 * The real library can't be had. This one registers each native method of NativeBridge and
 * decodes nothing: every string method answers an empty string (empty in, empty out), the flags
 * answer false and the counters 0. Its transports answer as with no network: the string one
 * gives an empty reply, the callback one hands an empty reply to the callback and returns -1.
 */
#include <jni.h>

static jboolean no(JNIEnv *env, jclass c) { return JNI_FALSE; }
static jboolean no_i(JNIEnv *env, jclass c, jint v) { return JNI_FALSE; }
static jint zero(JNIEnv *env, jclass c) { return 0; }
static jint zero_i(JNIEnv *env, jclass c, jint v) { return 0; }
static jint zero_s(JNIEnv *env, jclass c, jstring s) { return 0; }
static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }
static jstring empty_v(JNIEnv *env, jclass c) { return empty(env); }
static jstring empty_s(JNIEnv *env, jclass c, jstring s) { return empty(env); }
static jstring empty_is(JNIEnv *env, jclass c, jint v, jstring s) { return empty(env); }
static jstring empty_ss(JNIEnv *env, jclass c, jstring a, jstring b) { return empty(env); }
static jstring empty_ssi(JNIEnv *env, jclass c, jstring a, jstring b, jint v) { return empty(env); }
static jstring empty_bb(JNIEnv *env, jclass c, jbyteArray a, jbyteArray b) { return empty(env); }

static jstring send(JNIEnv *env, jclass c, jint type, jint flag, jstring url, jstring body) {
    return empty(env);
}

static jint send_cb(JNIEnv *env, jclass c, jint type, jint flag, jstring url, jstring body, jobject callback) {
    if (callback != NULL) {
        jclass cls = (*env)->GetObjectClass(env, callback);
        jmethodID m = (*env)->GetMethodID(env, cls, "callback", "(Ljava/lang/String;)V");
        if (m != NULL) {
            (*env)->CallVoidMethod(env, callback, m, empty(env));
        }
    }
    return -1;
}

#define S "Ljava/lang/String;"
static JNINativeMethod methods[] = {
    {"OOo0oO0oo0o0", "()Z", (void *) no},
    {"oO0OoOo0o0o0", "(" S ")I", (void *) zero_s},
    {"oO0oo0o0oOoO", "()" S, (void *) empty_v},
    {"oOo00Oo0OO00", "(I)Z", (void *) no_i},
    {"oOo0Oo0O0oOO", "(I" S ")" S, (void *) empty_is},
    {"oOo0o0OoOooO", "(" S ")" S, (void *) empty_s},
    {"oOo0oOo0o0o0", "(I)I", (void *) zero_i},
    {"oOoO0o0O0oOO", "(I" S ")" S, (void *) empty_is},
    {"oOoO0ooOoo00", "(I)I", (void *) zero_i},
    {"oOoOOo0O0oOO", "(I" S ")" S, (void *) empty_is},
    {"oOoOOooOOOoo", "()I", (void *) zero},
    {"oOoOo00Oo0Oo", "([B[B)" S, (void *) empty_bb},
    {"oOoOo0OoOoO0", "()Z", (void *) no},
    {"oOoOoO0O0oOO", "(I" S ")" S, (void *) empty_is},
    {"oOoOoO0oo0o0", "()Z", (void *) no},
    {"oOoOoO0oo0o0", "(I)Z", (void *) no_i},
    {"oOoOoOOoOoO0", "()Z", (void *) no},
    {"oOoOoOOoOoO0", "(I)Z", (void *) no_i},
    {"oOoOoOo00oo0", "()I", (void *) zero},
    {"oOoOoOo00oo0", "(I)I", (void *) zero_i},
    {"oOoOoOo00oo0", "(" S S ")" S, (void *) empty_ss},
    {"oOoOoOo00ooO", "(" S S ")" S, (void *) empty_ss},
    {"oOoOoOo00ooO", "(" S S "I)" S, (void *) empty_ssi},
    {"oOoOoo0O0oOO", "(I" S ")" S, (void *) empty_is},
    {"oOoOoo0Oo0OO", "(I" S ")" S, (void *) empty_is},
    {"oOoOoo0Oo0Oo", "(II" S S "Lcom/fenterex/lib/http/Callback;)I", (void *) send_cb},
    {"oOoOoo0Oo0Oo", "(II" S S ")" S, (void *) send},
    {"oOoOoo0OooOO", "()Z", (void *) no},
    {"oOoOoo0OooOO", "(I)Z", (void *) no_i},
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass bridge = (*env)->FindClass(env, "com/fenterex/crypto/NativeBridge");
    if (bridge == NULL
            || (*env)->RegisterNatives(env, bridge, methods, sizeof(methods) / sizeof(methods[0])) != 0) {
        return JNI_ERR;
    }
    return JNI_VERSION_1_6;
}
