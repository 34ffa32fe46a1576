/*
 * native-lib.c - JNI library loaded by king.master.mater.Splash
 * (System.loadLibrary("native-lib")). Provides Splash.stringFromJNI(),
 * which returns the URL of the app-config web service.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_king_master_mater_Splash_stringFromJNI(JNIEnv *env, jobject thiz)
{
    (void) thiz;
    return (*env)->NewStringUTF(env,
            "http://api.example/Video_Status/php_web_services/app_config.php");
}
