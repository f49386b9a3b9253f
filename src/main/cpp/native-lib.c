/* Force stream processing behind the native methods of object/exercise/ExerciseExecute. */
#include <jni.h>
#include <math.h>
#include <string.h>

#define BARS 4
#define TIME_INACTIVE_SYSTEM 800
#define ALPHA 0.4    /* low-pass weight of a new reading */
#define HYST 1.0     /* kg the force must turn back to confirm a peak or a valley */
#define MIN_AMP 2.0  /* kg from valley to peak for a repetition */
#define REST 0.25    /* kg above the valley still taken as rest */
#define RETURN 0.3   /* part of the amplitude above the valley where the eccentric phase ends */
#define CAL_N 100
#define CAL_ZERO 1.0
#define CAL_STD 0.5

static struct {
    int init, phase; /* phase 0 waits for a rise, 1 concentric, 2 eccentric */
    double x, base, peak, low, sum, sumPeak, sumLow;
    long basePos, peakPos, lowPos;
    int n, nPeak, nLow;
    int pending, barNew, reps, type;
    double pend[BARS], bar[BARS], best[BARS], maxForce, ref;
    int isBest[BARS], idle;
    double cal[CAL_N];
    int calN, calPos;
} s;
static int limit = TIME_INACTIVE_SYSTEM;
static jclass clsProcessed, clsRaw;
static jmethodID newProcessed, newRaw;

static void clear(void) {
    memset(&s, 0, sizeof(s));
    s.base = HUGE_VAL;
    s.type = 1;
}

static void endRep(double sum, int n) {
    if (s.peak - s.base < MIN_AMP)
        return;
    s.pend[0] = s.peak;
    s.pend[1] = sum / n;
    s.pend[2] = s.sumPeak / s.nPeak;
    s.pend[3] = n > s.nPeak ? (sum - s.sumPeak) / (n - s.nPeak) : s.peak;
    s.pending = 1;
}

static void detect(long ts, double *mn, double *mx) {
    double x = s.x;
    if (s.phase == 0) {
        if (x <= s.base + REST) {
            if (x < s.base)
                s.base = x;
            s.basePos = ts; s.sum = 0; s.n = 0;
        }
        s.sum += x; s.n++;
        if (x > s.base + HYST) {
            *mn = s.basePos; s.phase = 1;
            s.peak = x; s.peakPos = ts; s.sumPeak = s.sum; s.nPeak = s.n;
        }
        return;
    }
    s.sum += x; s.n++;
    if (s.phase == 1) {
        if (x >= s.peak) {
            s.peak = x; s.peakPos = ts; s.sumPeak = s.sum; s.nPeak = s.n;
        } else if (x < s.peak - HYST) {
            *mx = s.peakPos; s.phase = 2;
            s.low = x; s.lowPos = ts; s.sumLow = s.sum; s.nLow = s.n;
        }
    } else if (x > s.low + HYST) {
        /* rises again before returning: the low is the valley of the next repetition */
        endRep(s.sumLow, s.nLow);
        *mn = s.lowPos; s.phase = 1;
        s.sum -= s.sumLow - s.low; s.n -= s.nLow - 1;
        s.base = s.low; s.basePos = s.lowPos;
        s.peak = x; s.peakPos = ts; s.sumPeak = s.sum; s.nPeak = s.n;
    } else {
        if (x <= s.low) {
            s.low = x; s.lowPos = ts; s.sumLow = s.sum; s.nLow = s.n;
        }
        if (x <= s.base + RETURN * (s.peak - s.base)) {
            endRep(s.sum, s.n);
            s.phase = 0; s.base = x; s.basePos = ts; s.sum = x; s.n = 1;
        }
    }
}

static jclass findClass(JNIEnv *env, jclass *cls, jmethodID *ctor, const char *name, const char *sig) {
    if (*cls == NULL) {
        jclass c = (*env)->FindClass(env, name);
        if (c == NULL)
            return NULL;
        *ctor = (*env)->GetMethodID(env, c, "<init>", sig);
        *cls = (jclass) (*env)->NewGlobalRef(env, c);
    }
    return *cls;
}

JNIEXPORT void JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_clearStream(JNIEnv *env, jobject thiz) {
    clear();
}

JNIEXPORT void JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_configureProcess(JNIEnv *env, jobject thiz, jint sensibility) {
    limit = sensibility > 0 ? sensibility : TIME_INACTIVE_SYSTEM;
    s.idle = 0;
    s.ref = s.x;
}

JNIEXPORT jboolean JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_isInactivityProcess(JNIEnv *env, jobject thiz, jfloat value, jboolean isTipus) {
    if (isTipus || fabs(value - s.ref) > HYST) {
        s.ref = value;
        s.idle = 0;
        return JNI_FALSE;
    }
    return ++s.idle >= limit;
}

JNIEXPORT jobject JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_processElastic(JNIEnv *env, jobject thiz, jfloat reading, jfloat status,
        jlong timestamp_sample, jfloat sensibility, jfloat zero, jboolean isSessionStart) {
    double kg = fabs((reading - zero) / (sensibility != 0 ? sensibility : 1));
    double mn = -1, mx = -1;
    s.barNew = 0;
    s.x = s.init ? s.x + ALPHA * (kg - s.x) : kg;
    s.init = 1;
    s.cal[s.calPos] = kg;
    s.calPos = (s.calPos + 1) % CAL_N;
    if (s.calN < CAL_N)
        s.calN++;
    if (isSessionStart)
        detect((long) timestamp_sample, &mn, &mx);
    if (findClass(env, &clsProcessed, &newProcessed, "com/jalvatix/suiff/object/exercise/ProcessedSample", "(DDD)V") == NULL)
        return NULL;
    return (*env)->NewObject(env, clsProcessed, newProcessed, s.x, mn, mx);
}

JNIEXPORT jobject JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_processActualSample(JNIEnv *env, jobject thiz, jdouble reading, jint outline,
        jint contraction, jstring raw, jint timestamp_sample, jboolean isSessionStart) {
    int t, tipus = contraction > -1 ? 1 : outline > -1 ? 2 : 0;
    if (isSessionStart) {
        if (reading > s.maxForce)
            s.maxForce = reading;
        if (s.pending) {
            s.reps++;
            s.barNew = 1;
            for (t = 0; t < BARS; t++) {
                s.bar[t] = s.pend[t];
                s.isBest[t] = s.bar[t] >= s.best[t];
                if (s.isBest[t])
                    s.best[t] = s.bar[t];
            }
        }
    }
    s.pending = 0;
    if (findClass(env, &clsRaw, &newRaw, "com/jalvatix/suiff/object/exercise/SampleRaw", "(DILjava/lang/String;I)V") == NULL)
        return NULL;
    return (*env)->NewObject(env, clsRaw, newRaw, reading, tipus, raw, timestamp_sample);
}

JNIEXPORT jfloat JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_calculateForceBar(JNIEnv *env, jobject thiz, jint tipus_device) {
    if (tipus_device < 0 || tipus_device >= BARS)
        return 0;
    s.type = tipus_device;
    return s.barNew ? (jfloat) s.bar[tipus_device] : 0;
}

JNIEXPORT jint JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_getNumRep(JNIEnv *env, jobject thiz) {
    return s.reps;
}

JNIEXPORT jfloat JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_getMaxForce(JNIEnv *env, jobject thiz) {
    return (jfloat) s.maxForce;
}

JNIEXPORT jboolean JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_calibrateIsOk(JNIEnv *env, jobject thiz) {
    double mean = 0, var = 0;
    int i;
    if (s.calN < CAL_N)
        return JNI_FALSE;
    for (i = 0; i < CAL_N; i++)
        mean += s.cal[i];
    mean /= CAL_N;
    for (i = 0; i < CAL_N; i++)
        var += (s.cal[i] - mean) * (s.cal[i] - mean);
    return fabs(mean) < CAL_ZERO && var / CAL_N < CAL_STD * CAL_STD;
}

JNIEXPORT jboolean JNICALL
Java_com_jalvatix_suiff_object_exercise_ExerciseExecute_isBest(JNIEnv *env, jobject thiz) {
    return s.reps > 0 && s.isBest[s.type];
}
