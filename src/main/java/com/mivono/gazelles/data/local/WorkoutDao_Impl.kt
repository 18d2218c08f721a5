/*
 * Reads and writes workouts and their sets in the Room database, running statements on connections
 * that Room hands out. Inserts go through two prepared insert adapters. Reads run the workouts
 * query, and readWorkoutsWithSets adds each workout's sets through a second IN query built per
 * call, so a workout and its sets return as one WorkoutWithSets. observeAll wraps that read in a
 * flow that reruns on writes, while findById and the writes are one-shot suspending calls.
 */
package com.mivono.gazelles.data.local

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO implementation of [WorkoutDao]. The @Transaction queries read a workout and its sets on
 * one connection, so a list never mixes rows from before and after a write.
 */
public class WorkoutDao_Impl(
  __db: RoomDatabase,
) : WorkoutDao {
  private val __db: RoomDatabase

  /**
   * Reused for every insertWorkout call; it binds values in the column order of its SQL.
   */
  private val __insertAdapterOfWorkoutEntity: EntityInsertAdapter<WorkoutEntity>

  private val __insertAdapterOfWorkoutSetEntity: EntityInsertAdapter<WorkoutSetEntity>
  init {
    this.__db = __db
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next id.
    this.__insertAdapterOfWorkoutEntity = object : EntityInsertAdapter<WorkoutEntity>() {
      // Because of OR IGNORE, a row that breaks a constraint is skipped instead of raising an
      // error.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `workouts` (`id`,`mode`,`setCount`,`durationPerSet`,`restTimeBetweenSets`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WorkoutEntity) {
        // Bind positions are 1-based and follow the column list, from 1 for id to 6 for
        // createTime.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.mode)
        statement.bindLong(3, entity.setCount.toLong())
        statement.bindLong(4, entity.durationPerSet.toLong())
        statement.bindLong(5, entity.restTimeBetweenSets.toLong())
        statement.bindLong(6, entity.createTime)
      }
    }
    // Same pattern for sets; workoutId at position 2 links each set to its workout.
    this.__insertAdapterOfWorkoutSetEntity = object : EntityInsertAdapter<WorkoutSetEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `workout_sets` (`id`,`workoutId`,`count`,`duration`,`createTime`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WorkoutSetEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.workoutId)
        statement.bindLong(3, entity.count.toLong())
        statement.bindLong(4, entity.duration.toLong())
        statement.bindLong(5, entity.createTime)
      }
    }
  }

  // insertAndReturnId gives -1 when IGNORE skipped the row.
  public override suspend fun insertWorkout(entity: WorkoutEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfWorkoutEntity.insertAndReturnId(_connection, entity)
    _result
  }

  /**
   * Like insertWorkout, this runs as a write inside a transaction and returns the new row id, or
   * -1 when the row was skipped.
   */
  public override suspend fun insertSet(entity: WorkoutSetEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfWorkoutSetEntity.insertAndReturnId(_connection, entity)
    _result
  }

  // Both tables are observed, so a write to either makes the flow query again.
  public override fun observeAll(): Flow<List<WorkoutWithSets>> {
    // Newest first, because a larger createTime sorts earlier.
    val _sql: String = "SELECT * FROM workouts ORDER BY createTime DESC"
    // Each emission is the whole list read again rather than a set of changes, and the statement
    // is closed after every read.
    return createFlow(__db, true, arrayOf("workout_sets", "workouts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readWorkoutsWithSets(_connection, _stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findById(id: Long): WorkoutWithSets? {
    // LIMIT 1 together with firstOrNull gives null when no workout has this id.
    val _sql: String = "SELECT * FROM workouts WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        readWorkoutsWithSets(_connection, _stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteWorkout(id: Long) {
    // Removes only matching workouts rows; an absent id changes nothing and does not throw.
    val _sql: String = "DELETE FROM workouts WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Steps the workouts query twice: first to collect the workout ids whose sets are fetched, then,
   * after a reset, to build each WorkoutWithSets in the query's order.
   */
  private fun readWorkoutsWithSets(_connection: SQLiteConnection, _stmt: SQLiteStatement): List<WorkoutWithSets> {
    // Columns are found by name because SELECT * fixes no order; a missing column throws here,
    // before any row is read.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfMode: Int = getColumnIndexOrThrow(_stmt, "mode")
    val _columnIndexOfSetCount: Int = getColumnIndexOrThrow(_stmt, "setCount")
    val _columnIndexOfDurationPerSet: Int = getColumnIndexOrThrow(_stmt, "durationPerSet")
    val _columnIndexOfRestTimeBetweenSets: Int = getColumnIndexOrThrow(_stmt, "restTimeBetweenSets")
    val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
    // Maps each workout id to the list its sets will fill; the containsKey check keeps exactly one
    // list per id.
    val _collectionSets: LongSparseArray<MutableList<WorkoutSetEntity>> = LongSparseArray<MutableList<WorkoutSetEntity>>()
    while (_stmt.step()) {
      val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
      if (!_collectionSets.containsKey(_tmpKey)) {
        _collectionSets.put(_tmpKey, mutableListOf())
      }
    }
    // reset rewinds the statement to before its first row and keeps its bound id, so the second
    // loop reads the same rows again.
    _stmt.reset()
    // Fills the lists in place before the second pass, so each WorkoutWithSets built below already
    // holds its sets, and a workout with no sets keeps an empty list.
    __fetchRelationshipworkoutSetsAscomMivonoGazellesDataLocalWorkoutSetEntity(_connection, _collectionSets)
    val _result: MutableList<WorkoutWithSets> = mutableListOf()
    while (_stmt.step()) {
      val _tmpWorkout: WorkoutEntity = WorkoutEntity(
        id = _stmt.getLong(_columnIndexOfId),
        mode = _stmt.getText(_columnIndexOfMode),
        setCount = _stmt.getLong(_columnIndexOfSetCount).toInt(),
        durationPerSet = _stmt.getLong(_columnIndexOfDurationPerSet).toInt(),
        restTimeBetweenSets = _stmt.getLong(_columnIndexOfRestTimeBetweenSets).toInt(),
        createTime = _stmt.getLong(_columnIndexOfCreateTime),
      )
      // Every id seen in the first pass has a list, so a list is found for each row the second
      // pass reads.
      val _tmpSetsCollection: MutableList<WorkoutSetEntity> = checkNotNull(_collectionSets.get(_tmpWorkout.id))
      _result.add(WorkoutWithSets(_tmpWorkout, _tmpSetsCollection))
    }
    return _result
  }

  /**
   * Fills each workout id's list with its sets, binding the ids as parameters. More ids than one
   * statement may bind are fetched in chunks.
   */
  private fun __fetchRelationshipworkoutSetsAscomMivonoGazellesDataLocalWorkoutSetEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<WorkoutSetEntity>>) {
    // No ids means no query, so an empty IN list is never built.
    if (_map.isEmpty()) {
      return
    }
    // 999 is SQLite's long-standing default limit on bound parameters. Larger maps are split and
    // each part is fetched by this same method, so 2,500 ids become three queries of at most 999
    // ids each.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipworkoutSetsAscomMivonoGazellesDataLocalWorkoutSetEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`workoutId`,`count`,`duration`,`createTime` FROM `workout_sets` WHERE `workoutId` IN (")
    // Writes one comma-separated ? per id, so three ids give IN (?,?,?).
    appendPlaceholders(_stringBuilder, _map.size())
    _stringBuilder.append(")")
    val _stmt: SQLiteStatement = _connection.prepare(_stringBuilder.toString())
    try {
      for (i in 0 until _map.size()) {
        // Placeholders are 1-based while keyAt is 0-based, hence i + 1.
        _stmt.bindLong(i + 1, _map.keyAt(i))
      }
      // Columns are read by position from the explicit SELECT list: 0 is id, 1 is workoutId, 2 is
      // count, 3 is duration and 4 is createTime. The query has no ORDER BY, so a workout's sets
      // arrive in whatever order SQLite returns them.
      while (_stmt.step()) {
        // The safe call skips any row whose workoutId has no list in the map.
        val _tmpRelation: MutableList<WorkoutSetEntity>? = _map.get(_stmt.getLong(1))
        _tmpRelation?.add(
          WorkoutSetEntity(
            id = _stmt.getLong(0),
            workoutId = _stmt.getLong(1),
            count = _stmt.getLong(2).toInt(),
            duration = _stmt.getLong(3).toInt(),
            createTime = _stmt.getLong(4),
          ),
        )
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every field binds directly as a long or text, so no column needs a converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
