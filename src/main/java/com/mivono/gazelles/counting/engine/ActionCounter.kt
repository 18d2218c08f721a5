/*
 * Counts rope jumps from poses fed one at a time to addPose. Rules screen each pose. A rejected
 * pose only extends a streak that can report an interruption. An accepted pose is labelled
 * ELBOW_UP or ELBOW_DOWN by comparing its summed elbow angles with the last stored pose. Labels
 * and poses are kept in parallel lists. Once ten labels build up, isolated labels are smoothed and
 * a run of at least three UPs followed by at least three DOWNs is searched for. A run that passes
 * isJumping is reported through the listener, and the consumed prefix is then dropped.
 */
package com.mivono.gazelles.counting.engine

import kotlin.math.abs

class ActionCounter {
    private val elbowUpAngleThreshold = 170F
    /**
     * A streak of rejected poses must exceed this value, so the fourth rejected pose in a row
     * triggers interrupt.
     */
    private val consecutiveOtherMovementConsideredAsInterruptionThreshold = 3
    /**
     * Minimum length of both the UP run and the DOWN run in search; doubled, it is also the
     * minimum pose count in isJumping.
     */
    private val consecutiveElbowUpThreshold = 3
    private val maximumErrorMovementAllowedBetweenJump = 1
    /**
     * elbowUp attempts counting only once movements holds at least this many labels.
     */
    private val countWindowSize = 10
    private var consecutiveOtherMovementCount = 0
    /**
     * Stays 0 or 1, so interrupt reports only once until a counted jump sets it back to 0.
     */
    private var interruptionCount = 0
    private val poses = mutableListOf<Person>()
    // The `movements` should have one-to-one mapping to `poses`.
    private val movements = mutableListOf<Movement>()
    /**
     * May be null, in which case detections go unreported.
     */
    public var listener: ActionCounterListener? = null

    public fun addPose(pose: Person) {
        if (!areRopeJumpRulesMet(pose)) {
            otherMovement()
            return
        }
        // identifyMovement returns only the two elbow labels, so the OTHER branch just keeps the
        // when exhaustive.
        when (identifyMovement(pose)) {
            Movement.ELBOW_UP -> elbowUp(pose)
            Movement.ELBOW_DOWN -> elbowDown(pose)
            Movement.OTHER -> otherMovement()
        }
    }


    private fun areRopeJumpRulesMet(pose: Person): Boolean {
        // A met ThighsBentRule rejects the pose before the other rules run; otherwise every rule
        // in the list must hold.
        if (ThighsBentRule().isMet(pose)) {
            return false
        }
        val rules = listOf(UpperChestStraightRule(), ArmsOutstretchedRule())
        return allRulesMet(rules, pose)
    }

    private fun allRulesMet(rules: List<Rule>, pose: Person): Boolean {
        rules.forEach { rule ->
            if (!rule.isMet(pose)) {
                return false
            }
        }
        return true
    }

    private fun identifyMovement(pose: Person): Movement {
        val lastPose = poses.lastOrNull()
        val currentLeftAngle = pose.leftElbowAngle()
        val currentRightAngle = pose.rightElbowAngle()
        if (lastPose == null) {
            return Movement.ELBOW_UP
        } else if (currentLeftAngle + currentRightAngle < lastPose.leftElbowAngle() + lastPose.rightElbowAngle()) {
            return Movement.ELBOW_UP
        } else {
            return Movement.ELBOW_DOWN
        }
    }

    private fun elbowUp(pose: Person) {
        consecutiveOtherMovementCount = 0
        movements.add(Movement.ELBOW_UP)
        poses.add(pose)
        // Counting runs only after an ELBOW_UP is added, never after an ELBOW_DOWN.
        if (movements.size >= countWindowSize) {
            fixErrorMovement()
            countAndDrop()
        }
    }


    private fun fixErrorMovement() {
        // Fix the error movement in between Elbow_UP, so that we can group most of the elbow_up movements together.
        if (movements.size >= consecutiveElbowUpThreshold) {
            // Flips an UP lying between two DOWNs, in place and left to right, so D U D U D is
            // already all DOWN before the second pass.
            for (i in 1..movements.size - 2) {
                if (movements[i] == Movement.ELBOW_UP && movements[i - 1] == Movement.ELBOW_DOWN && movements[i + 1] == Movement.ELBOW_DOWN) {
                    movements[i] = Movement.ELBOW_DOWN
                }
            }
            // Then flips a DOWN lying between two UPs, turning U D U into U U U.
            for (i in 1..movements.size - 2) {
                if (movements[i] == Movement.ELBOW_DOWN && movements[i - 1] == Movement.ELBOW_UP && movements[i + 1] == Movement.ELBOW_UP) {
                    movements[i] = Movement.ELBOW_UP
                }
            }
        }
    }

    private fun elbowDown(pose: Person) {
        consecutiveOtherMovementCount = 0
        val lastMovement = movements.lastOrNull()
        // An ELBOW_DOWN is ignored while nothing is stored, so stored sequences always begin with
        // ELBOW_UP.
        if (lastMovement == null) {
            return
        }
        movements.add(Movement.ELBOW_DOWN)
        poses.add(pose)
    }

    private fun otherMovement() {
        consecutiveOtherMovementCount += 1
        if (consecutiveOtherMovementCount > consecutiveOtherMovementConsideredAsInterruptionThreshold) {
            interrupt()
            consecutiveOtherMovementCount = 0
        }
    }

    private fun interrupt() {
        if (interruptionCount == 0) {
            interruptionCount += 1
            // Both lists are cleared together so they stay aligned, and the next accepted pose
            // starts fresh as ELBOW_UP.
            movements.clear()
            poses.clear()
            listener?.didDetect(Action.INTERRUPTION)
        }
    }

    /**
     * Returns indices into movements. For U U U D D D U U U U the result is 0..5; for U U D D D it
     * is null, because the UP run is too short.
     */
    private fun search(): IntRange? {
        // Locate the ELBOW_UP sequence and reconcile with the ELBOW_DOWN sequence.
        var cur = 0
        var consecutiveElbowUpCount = 0
        var endOfSearch: Int
        while (cur < movements.size) {
            if (movements[cur] == Movement.ELBOW_UP) {
                while (cur < movements.size && movements[cur] == Movement.ELBOW_UP) {
                    cur += 1
                    consecutiveElbowUpCount += 1
                }
                if (consecutiveElbowUpCount >= consecutiveElbowUpThreshold) {
                    // continue skips the reset below, so the UP count is still available when the
                    // DOWN run that follows is examined.
                    continue
                }
            } else {
                // We've completed the ELBOW_UP sequence. It's time to locate the ELBOW_DOWN sequence.
                // Otherwise, only continue if we have met the consecutive ELBOW_UP threshold.
                if (consecutiveElbowUpCount < consecutiveElbowUpThreshold || movements[cur] != Movement.ELBOW_DOWN) {
                    cur += 1
                    continue
                }
                // Search for ELBOW_DOWN sequence.
                var consecutiveElbowDownCount = 0
                while (cur < movements.size && movements[cur] == Movement.ELBOW_DOWN) {
                    cur += 1
                    consecutiveElbowDownCount += 1
                }
                endOfSearch = cur
                if (consecutiveElbowDownCount >= consecutiveElbowUpThreshold) {
                    val startOfElbowUpSequence =
                        endOfSearch - consecutiveElbowUpCount - consecutiveElbowDownCount
                    return IntRange(startOfElbowUpSequence, endOfSearch - 1)
                }
            }
            // Reached after a short UP or DOWN run, so the next candidate starts counting from
            // zero.
            consecutiveElbowUpCount = 0
        }
        return null
    }

    private fun countAndDrop() {
        val jumpRange = search()

        if (jumpRange != null) {
            // toList copies the slice, so the list handed to isJumping does not change when
            // removeRange clears that range from poses.
            val subPoseCopy = poses.subList(jumpRange.first, jumpRange.last + 1).toList()
           if (isJumping(subPoseCopy)){
               interruptionCount = 0
               listener?.didDetect(Action.ROPE_JUMP)
           }
            // The range is consumed even when isJumping rejects it.
            removeRange(0, jumpRange.last + 1)
            return
        }

        if (movements.size < countWindowSize) {
            return
        }

        // No matching sequence was found: keep at most the last four trailing ELBOW_UP movements,
        // which may start the next sequence, and drop the rest.
        var dropCount = movements.size - 1
        // With ten UPs, dropCount walks from 9 down to 5 and breaks, so indices 0..5 are removed
        // and four remain; if the last label is DOWN, dropCount stays 9 and all ten are removed.
        while (dropCount >= 0 && movements[dropCount] == Movement.ELBOW_UP) {
            dropCount -= 1
            if (dropCount < movements.size - 4) {
                break
            }
        }
        removeRange(0, dropCount + 1)
    }

    /**
     * Removes the same half-open range from both lists so each label stays paired with its pose;
     * does nothing when to is not above from.
     */
    private fun removeRange(from: Int, to: Int) {
        if (to > from) {
            movements.subList(from, to).clear()
            poses.subList(from, to).clear()
        }
    }

    // isJumping return is in jumping motion within the last few small poses.
    private fun isJumping(poses: List<Person>): Boolean {
        // Fewer than six poses never counts as a jump.
        if (poses.size < consecutiveElbowUpThreshold * 2) {
            return false
        }

        val elbowAngles = mutableListOf<Float>()
        poses.forEach { pose ->
            elbowAngles.add((pose.leftElbowAngle() + pose.rightElbowAngle()) / 2.0f)
        }

        // Sort and prune (remove the smallest and the largest value, which are likely to be noises).
        elbowAngles.sort()
        // After both ends are removed, at least four values remain.
        elbowAngles.removeAt(0)
        elbowAngles.removeAt(elbowAngles.size - 1)

        // Check whether the angles are all in about the same value (give or take 3.0).
        val mean = elbowAngles.sum() / elbowAngles.size
        val numberOfElbowAnglesWithinToleranceRange = elbowAngles.filter { value ->
            abs(value - mean) < 3.0f
        }.count()
        val errorThreshold = 0.3
        // True when under 30% of the pruned angles lie within 3 of their mean (for example 1 of
        // 4); otherwise true only if the largest and smallest pruned angles differ by more than
        // 40.
        return if (numberOfElbowAnglesWithinToleranceRange.toDouble() / elbowAngles.size < errorThreshold) {
            true
        } else {
            elbowAngles.last() - elbowAngles.first() > 40.0f
        }
    }
}
