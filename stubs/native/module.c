/*
 * Stand-in for the native game module (engine and renderer), which is not part of this project.
 * Built into libmodule-craftcopandrobbers; libfmod, libsmassimp and libsmraknet are built empty.
 * Each native method that the Java code declares prints one line, "engine: " then its name and
 * arguments, on Java's System.out, and flushes. foobar keeps the bridge (myNDK) and answers through its callback().
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(cls, name) Java_com_quanelia_craftcopandrobbers_##cls##_##name

static jobject bridge = NULL;

static void say(JNIEnv *env, const char *format, ...) {
	char line[4096];
	va_list args;
	va_start(args, format);
	int prefix = snprintf(line, sizeof line, "engine: ");
	vsnprintf(line + prefix, sizeof line - prefix, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jclass stream = (*env)->GetObjectClass(env, out);
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"), text);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "flush", "()V"));
	(*env)->DeleteLocalRef(env, text);
}

/* Copies a Java string for printing; null stays "null". */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size) {
	if (s == NULL) return "null";
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

JNIEXPORT void JNICALL FN(myNDK, foobar)(JNIEnv *env, jobject thiz) {
	say(env, "foobar()");
	if (bridge != NULL) (*env)->DeleteGlobalRef(env, bridge);
	bridge = (*env)->NewGlobalRef(env, thiz);
	jmethodID callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "callback", "()V");
	(*env)->CallVoidMethod(env, bridge, callback);
}

JNIEXPORT void JNICALL FN(GLView, LoadAssetManager)(JNIEnv *env, jclass cls, jobject assets) {
	say(env, "LoadAssetManager(%s)", assets != NULL ? "assets" : "null");
}

JNIEXPORT void JNICALL FN(GLView, nativeOpengl)(JNIEnv *env, jclass cls, jint w, jint h) {
	say(env, "nativeOpengl(%d, %d)", w, h);
}

JNIEXPORT void JNICALL FN(GLView, nativeInit)(JNIEnv *env, jclass cls, jint game, jint debug,
		jstring directory, jstring extern_directory, jstring sdcard_path, jstring lang) {
	char a[1024], b[1024], c[1024], d[64];
	say(env, "nativeInit(%d, %d, %s, %s, %s, %s)", game, debug, text(env, directory, a, sizeof a),
		text(env, extern_directory, b, sizeof b), text(env, sdcard_path, c, sizeof c), text(env, lang, d, sizeof d));
}

JNIEXPORT void JNICALL FN(GLView, nativeInit2)(JNIEnv *env, jclass cls, jint glversion, jint textMethod,
		jstring directory, jstring extern_directory) {
	char a[1024], b[1024];
	say(env, "nativeInit2(%d, %d, %s, %s)", glversion, textMethod,
		text(env, directory, a, sizeof a), text(env, extern_directory, b, sizeof b));
}

JNIEXPORT void JNICALL FN(GLView, nativeRender)(JNIEnv *env, jclass cls) {
	say(env, "nativeRender()");
}

JNIEXPORT jint JNICALL FN(GLView, nativeCheckTime)(JNIEnv *env, jclass cls) {
	say(env, "nativeCheckTime()");
	return 0;
}

JNIEXPORT void JNICALL FN(GLView, nativeTouch)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat x2, jfloat y2,
		jint act, jint act2, jint pid, jint pid2, jint nbr_touch) {
	say(env, "nativeTouch(%g, %g, %g, %g, %d, %d, %d, %d, %d)", x, y, x2, y2, act, act2, pid, pid2, nbr_touch);
}

JNIEXPORT void JNICALL FN(GLView, nativeResize)(JNIEnv *env, jclass cls, jint x, jint y) {
	say(env, "nativeResize(%d, %d)", x, y);
}

JNIEXPORT void JNICALL FN(GLView, nativeKey)(JNIEnv *env, jclass cls, jstring c) {
	char a[64];
	say(env, "nativeKey(%s)", text(env, c, a, sizeof a));
}

JNIEXPORT void JNICALL FN(GLView, nativePushTexture)(JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h) {
	say(env, "nativePushTexture(pixels, %d, %d)", w, h);
}

JNIEXPORT void JNICALL FN(GLView, nativePushFont)(JNIEnv *env, jclass cls, jintArray pixels, jint w, jint h, jint max_h) {
	say(env, "nativePushFont(pixels, %d, %d, %d)", w, h, max_h);
}

JNIEXPORT void JNICALL FN(GLView, nativeOnlyEvent)(JNIEnv *env, jclass cls) {
	say(env, "nativeOnlyEvent()");
}

JNIEXPORT void JNICALL FN(craftcopandrobbers, nativeRewardAds)(JNIEnv *env, jclass cls, jint energy, jint success) {
	say(env, "nativeRewardAds(%d, %d)", energy, success);
}
