/*
 * Runs an ML Kit pose detector in stream mode and turns its result into a Person. detect suspends
 * until the detector task finishes. convertToPerson then builds one key point per BodyPart, using
 * landmarkToBodyPart to find each part's landmark, and discards the pose if the mean in-frame
 * likelihood is too low. close releases the detector client.
 */
package com.mivono.gazelles.counting.engine

import android.graphics.PointF
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.pose.Pose
import com.google.mlkit.vision.pose.PoseDetection
import com.google.mlkit.vision.pose.PoseDetector
import com.google.mlkit.vision.pose.PoseLandmark
import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PoseDetectorManager {
    /**
     * The mean score over all key points must reach this value for a Person to be returned, and
     * zero-filled parts count toward that mean.
     */
    private val minimumScore = 0.55f
    private val detector: PoseDetector = PoseDetection.getClient(
        PoseDetectorOptions.Builder()
            .setDetectorMode(PoseDetectorOptions.STREAM_MODE)
            .build()
    )

    /**
     * Keys are ML Kit landmark types, but convertToPerson searches by value, so if a BodyPart
     * appeared twice the first entry would win.
     */
    private val landmarkToBodyPart = mapOf(
        PoseLandmark.NOSE to BodyPart.NOSE,
        PoseLandmark.LEFT_EYE to BodyPart.LEFT_EYE,
        PoseLandmark.RIGHT_EYE to BodyPart.RIGHT_EYE,
        PoseLandmark.LEFT_EAR to BodyPart.LEFT_EAR,
        PoseLandmark.RIGHT_EAR to BodyPart.RIGHT_EAR,
        PoseLandmark.LEFT_SHOULDER to BodyPart.LEFT_SHOULDER,
        PoseLandmark.RIGHT_SHOULDER to BodyPart.RIGHT_SHOULDER,
        PoseLandmark.LEFT_ELBOW to BodyPart.LEFT_ELBOW,
        PoseLandmark.RIGHT_ELBOW to BodyPart.RIGHT_ELBOW,
        PoseLandmark.LEFT_WRIST to BodyPart.LEFT_WRIST,
        PoseLandmark.RIGHT_WRIST to BodyPart.RIGHT_WRIST,
        PoseLandmark.LEFT_HIP to BodyPart.LEFT_HIP,
        PoseLandmark.RIGHT_HIP to BodyPart.RIGHT_HIP,
        PoseLandmark.LEFT_KNEE to BodyPart.LEFT_KNEE,
        PoseLandmark.RIGHT_KNEE to BodyPart.RIGHT_KNEE,
        PoseLandmark.LEFT_ANKLE to BodyPart.LEFT_ANKLE,
        PoseLandmark.RIGHT_ANKLE to BodyPart.RIGHT_ANKLE
    )

    suspend fun detect(inputImage: InputImage): Person? {
        // Bridges the task callbacks into the coroutine: on success it resumes with the Pose, and
        // on failure detect rethrows the detector's error.
        val pose = suspendCoroutine<Pose?> { continuation ->
            detector.process(inputImage)
                .addOnSuccessListener { result ->
                    continuation.resume(result)
                }
                .addOnFailureListener { error ->
                    continuation.resumeWithException(error)
                }
        }
        // Throws if the success listener delivered a null result.
        return convertToPerson(pose!!)
    }

    private fun convertToPerson(pose: Pose): Person? {
        val allLandmarks = pose.allPoseLandmarks
        // An empty landmark list means nobody was found, so no key points are built or scored.
        if (allLandmarks.isEmpty()) {
            return null
        }

        // The key points follow BodyPart.entries order, and that order is what Person.coordinate
        // indexes into.
        val keyPoints = BodyPart.entries.map { bodyPart ->
            val landmarkType = landmarkToBodyPart.entries
                .firstOrNull { it.value == bodyPart }
                ?.key

            val landmark = landmarkType?.let { pose.getPoseLandmark(it) }

            if (landmark != null) {
                KeyPoint(
                    bodyPart = bodyPart,
                    coordinate = PointF(landmark.position.x, landmark.position.y),
                    score = landmark.inFrameLikelihood
                )
            } else {
                // A part with no mapping or no landmark stays at the origin with score 0, which
                // pulls the average down.
                KeyPoint(
                    bodyPart = bodyPart,
                    coordinate = PointF(0f, 0f),
                    score = 0f
                )
            }
        }

        // Example: if 10 parts score 0.9 and 10 score 0, the average is 0.45, which is below 0.55,
        // so null is returned.
        val totalScore = keyPoints.map { it.score }.average().toFloat()
        if (totalScore < minimumScore) {
            return null
        }

        return Person(keyPoints, totalScore)
    }

    fun close() {
        detector.close()
    }
}
