/* Stand-in for the native library uni (not available): XAuthJNI.verify and XCryptoJNI, in plain C.
 *
 * XAuthJNI.verify(context) always refuses: it throws java.lang.SecurityException, never returns.
 *
 * XCryptoJNI: a simple reversible scheme, not the real library's cipher.
 *   key text for a cipher version v:  "uni-stand-in-key-" + v
 *   key stream:  32-bit xorshift (x ^= x << 13; x ^= x >> 17; x ^= x << 5), seeded with the
 *                FNV-1a hash of the key text's UTF-8 bytes (a zero hash seeds 0x9E3779B9);
 *                each step gives one byte, the top 8 bits of x
 *   ciphertext:  standard Base64 (with padding) of (UTF-8 bytes of the text) XOR (key stream);
 *                the decoder skips whitespace, so line-wrapped Base64 is accepted
 *   encrypt2server(s)        {"cipherversion":"2","ciphertext":"<Base64>"}   (server key, version 2)
 *   encrypt2local(s)         {"cipherversion":"1","ciphertext":"<Base64>"}   (local key, version 1)
 *   decrypt__SWIG_0(v, c)    plain text of c under the key of version v
 *   decrypt__SWIG_1(c)       plain text of c under the local key (version 1)
 *   serverKeyVersion()       "2"
 *   customEncrypt(s, key)    Base64 ciphertext under the key text given (null key = "")
 *   customDecrypt(c, key)    its inverse
 * A null text gives null; a ciphertext that is not Base64 throws IllegalArgumentException.
 * The server stand-in (stubs/server) implements the same scheme in Java.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SERVER_KEY_VERSION "2"
#define LOCAL_KEY_VERSION "1"
#define KEY_PREFIX "uni-stand-in-key-"

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* ---- Java string <-> UTF-8 bytes, through String.getBytes / new String (standard UTF-8) ---- */

static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray arr = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, charset);
    return (*env)->ExceptionCheck(env) ? NULL : arr;
}

static jstring utf8_string(JNIEnv *env, const unsigned char *buf, jsize len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray arr = (*env)->NewByteArray(env, len);
    if (arr == NULL) return NULL;
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) buf);
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jstring result = (jstring) (*env)->NewObject(env, cls, init, arr, charset);
    return (*env)->ExceptionCheck(env) ? NULL : result;
}

/* copies the UTF-8 bytes of s into a malloc'd buffer; *len gets the size */
static unsigned char *copy_utf8(JNIEnv *env, jstring s, jsize *len) {
    jbyteArray arr = utf8_bytes(env, s);
    if (arr == NULL) return NULL;
    *len = (*env)->GetArrayLength(env, arr);
    unsigned char *buf = malloc((size_t) *len + 1);
    if (buf == NULL) return NULL;
    (*env)->GetByteArrayRegion(env, arr, 0, *len, (jbyte *) buf);
    buf[*len] = 0;
    return buf;
}

/* ---- the key stream ---- */

static uint32_t seed_of(const unsigned char *key, size_t len) {
    uint32_t h = 2166136261u;
    for (size_t i = 0; i < len; i++) {
        h ^= key[i];
        h *= 16777619u;
    }
    return h == 0 ? 0x9E3779B9u : h;
}

static void xor_stream(unsigned char *data, size_t len, const unsigned char *key, size_t keylen) {
    uint32_t x = seed_of(key, keylen);
    for (size_t i = 0; i < len; i++) {
        x ^= x << 13;
        x ^= x >> 17;
        x ^= x << 5;
        data[i] ^= (unsigned char) (x >> 24);
    }
}

/* ---- Base64 ---- */

static char *b64_encode(const unsigned char *in, size_t len) {
    char *out = malloc(4 * ((len + 2) / 3) + 1);
    if (out == NULL) return NULL;
    size_t o = 0;
    for (size_t i = 0; i < len; i += 3) {
        uint32_t v = (uint32_t) in[i] << 16;
        if (i + 1 < len) v |= (uint32_t) in[i + 1] << 8;
        if (i + 2 < len) v |= in[i + 2];
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < len ? B64[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? B64[v & 63] : '=';
    }
    out[o] = 0;
    return out;
}

static int b64_value(unsigned char c) {
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '+') return 62;
    if (c == '/') return 63;
    return -1;
}

/* returns a malloc'd buffer and its size in *outlen, or NULL when the text is not Base64 */
static unsigned char *b64_decode(const unsigned char *in, size_t len, size_t *outlen) {
    unsigned char *out = malloc(len / 4 * 3 + 3);
    if (out == NULL) return NULL;
    uint32_t acc = 0;
    int bits = 0, pad = 0, count = 0;
    size_t o = 0;
    for (size_t i = 0; i < len; i++) {
        unsigned char c = in[i];
        if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue;
        if (c == '=') {
            pad++;
            count++;
            continue;
        }
        int v = b64_value(c);
        if (v < 0 || pad > 0) {
            free(out);
            return NULL;
        }
        count++;
        acc = (acc << 6) | (uint32_t) v;
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[o++] = (unsigned char) (acc >> bits);
        }
    }
    if (count % 4 != 0 || pad > 2) {
        free(out);
        return NULL;
    }
    *outlen = o;
    return out;
}

/* ---- the scheme ---- */

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL) (*env)->ThrowNew(env, c, msg);
}

/* Base64(UTF-8(text) XOR stream(key)); key is a C string */
static char *encrypt_with(JNIEnv *env, jstring text, const char *key) {
    jsize len = 0;
    unsigned char *buf = copy_utf8(env, text, &len);
    if (buf == NULL) return NULL;
    xor_stream(buf, (size_t) len, (const unsigned char *) key, strlen(key));
    char *out = b64_encode(buf, (size_t) len);
    free(buf);
    return out;
}

static jstring decrypt_with(JNIEnv *env, jstring cipher, const char *key) {
    jsize len = 0;
    unsigned char *in = copy_utf8(env, cipher, &len);
    if (in == NULL) return NULL;
    size_t outlen = 0;
    unsigned char *out = b64_decode(in, (size_t) len, &outlen);
    free(in);
    if (out == NULL) {
        throw_new(env, "java/lang/IllegalArgumentException", "ciphertext is not Base64");
        return NULL;
    }
    xor_stream(out, outlen, (const unsigned char *) key, strlen(key));
    jstring result = utf8_string(env, out, (jsize) outlen);
    free(out);
    return result;
}

/* "uni-stand-in-key-" + version, malloc'd */
static char *key_of_version(JNIEnv *env, jstring version) {
    jsize len = 0;
    unsigned char *v = version == NULL ? NULL : copy_utf8(env, version, &len);
    char *key = malloc(strlen(KEY_PREFIX) + (size_t) len + 1);
    if (key != NULL) {
        strcpy(key, KEY_PREFIX);
        if (v != NULL) strcat(key, (const char *) v);
    }
    free(v);
    return key;
}

static jstring encrypt_to_json(JNIEnv *env, jstring text, const char *version) {
    if (text == NULL) return NULL;
    char key[64];
    snprintf(key, sizeof key, "%s%s", KEY_PREFIX, version);
    char *cipher = encrypt_with(env, text, key);
    if (cipher == NULL) return NULL;
    const char *fmt = "{\"cipherversion\":\"%s\",\"ciphertext\":\"%s\"}";
    size_t size = strlen(fmt) + strlen(version) + strlen(cipher) + 1;
    char *json = malloc(size);
    jstring result = NULL;
    if (json != NULL) {
        snprintf(json, size, fmt, version, cipher);
        result = (*env)->NewStringUTF(env, json);
        free(json);
    }
    free(cipher);
    return result;
}

/* ---- JNI entry points ---- */

JNIEXPORT jstring JNICALL Java_com_melvilia_lib_auth_XAuthJNI_verify(JNIEnv *env, jclass cls, jobject context) {
    (void) cls;
    (void) context;
    throw_new(env, "java/lang/SecurityException", "uni stand-in: verify refused");
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_melvilia_lib_crypto_XCryptoJNI_encrypt2server(JNIEnv *env, jclass cls, jstring text) {
    (void) cls;
    return encrypt_to_json(env, text, SERVER_KEY_VERSION);
}

JNIEXPORT jstring JNICALL Java_com_melvilia_lib_crypto_XCryptoJNI_encrypt2local(JNIEnv *env, jclass cls, jstring text) {
    (void) cls;
    return encrypt_to_json(env, text, LOCAL_KEY_VERSION);
}

JNIEXPORT jstring JNICALL Java_com_melvilia_lib_crypto_XCryptoJNI_decrypt_1_1SWIG_10(JNIEnv *env, jclass cls, jstring version, jstring cipher) {
    (void) cls;
    if (cipher == NULL) return NULL;
    char *key = key_of_version(env, version);
    if (key == NULL) return NULL;
    jstring result = decrypt_with(env, cipher, key);
    free(key);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_melvilia_lib_crypto_XCryptoJNI_decrypt_1_1SWIG_11(JNIEnv *env, jclass cls, jstring cipher) {
    (void) cls;
    if (cipher == NULL) return NULL;
    return decrypt_with(env, cipher, KEY_PREFIX LOCAL_KEY_VERSION);
}

JNIEXPORT jstring JNICALL Java_com_melvilia_lib_crypto_XCryptoJNI_serverKeyVersion(JNIEnv *env, jclass cls) {
    (void) cls;
    return (*env)->NewStringUTF(env, SERVER_KEY_VERSION);
}

JNIEXPORT jstring JNICALL Java_com_melvilia_lib_crypto_XCryptoJNI_customEncrypt(JNIEnv *env, jclass cls, jstring text, jstring key) {
    (void) cls;
    if (text == NULL) return NULL;
    jsize keylen = 0;
    unsigned char *k = key == NULL ? (unsigned char *) strdup("") : copy_utf8(env, key, &keylen);
    if (k == NULL) return NULL;
    char *cipher = encrypt_with(env, text, (const char *) k);
    free(k);
    if (cipher == NULL) return NULL;
    jstring result = (*env)->NewStringUTF(env, cipher);
    free(cipher);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_melvilia_lib_crypto_XCryptoJNI_customDecrypt(JNIEnv *env, jclass cls, jstring cipher, jstring key) {
    (void) cls;
    if (cipher == NULL) return NULL;
    jsize keylen = 0;
    unsigned char *k = key == NULL ? (unsigned char *) strdup("") : copy_utf8(env, key, &keylen);
    if (k == NULL) return NULL;
    jstring result = decrypt_with(env, cipher, (const char *) k);
    free(k);
    return result;
}
