/*
 * native-lib: the app's own JNI library. getAPIKey gives MyDatabase the key of the bundled
 * lyrics.db in the Base64 form it decodes. The bundled database is a plain SQLite file, so
 * its key is empty.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_melderex_manna_songbook_MyDatabase_getAPIKey(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
