/*
 * Stand-in for CameraX's UseCase (androidx.camera.core), which cannot run here: no camera device.
 * Only the common type that ProcessCameraProvider.bindToLifecycle takes.
 */
package androidx.camera.core

/**
 * Base of the use cases that ProcessCameraProvider binds: Preview and ImageAnalysis.
 */
abstract class UseCase internal constructor()
