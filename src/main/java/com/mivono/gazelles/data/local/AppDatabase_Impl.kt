/*
 * Implements AppDatabase for Room. It creates both tables on first open, and on later opens checks
 * the tables on disk against the expected columns, foreign keys and indices. The open delegate is
 * built with schema version 1 and two hash strings, and createAllTables stores the first of them
 * in room_master_table. onOpen turns on foreign keys before starting the invalidation tracker, so
 * the cascade from workouts to workout_sets takes effect and observing queries see changes to
 * either table. The one WorkoutDao is created lazily and shared.
 */
package com.mivono.gazelles.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first workoutDao() call and reused afterwards; the default lazy is synchronized,
   * so concurrent callers get the same instance.
   */
  private val _workoutDao: Lazy<WorkoutDao> = lazy {
    WorkoutDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "ce3ef3412d86dbaae49718cb11136158", "beaa90925cbf6ef354846d40833e627c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // mode is kept as TEXT and times as INTEGER; AUTOINCREMENT lets a row inserted with id 0
        // receive a new key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `workouts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mode` TEXT NOT NULL, `setCount` INTEGER NOT NULL, `durationPerSet` INTEGER NOT NULL, `restTimeBetweenSets` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)")
        // ON DELETE CASCADE removes a workout's sets when the workout row is deleted, but only on
        // connections where foreign keys are on (see onOpen).
        connection.execSQL("CREATE TABLE IF NOT EXISTS `workout_sets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `workoutId` INTEGER NOT NULL, `count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, FOREIGN KEY(`workoutId`) REFERENCES `workouts`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on workoutId lets set lookups per workout and cascading deletes avoid scanning the
        // whole set table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_workout_sets_workoutId` ON `workout_sets` (`workoutId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed row id keeps a single identity row, even if this runs
        // again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce3ef3412d86dbaae49718cb11136158')")
      }

      // Drops only the two entity tables; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `workouts`")
        connection.execSQL("DROP TABLE IF EXISTS `workout_sets`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes any full-text-search sync triggers before a migration runs; this schema declares
        // no such tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, reads the actual one from the connection and
      // compares them. workouts is checked first, and the first mismatch returns a failed result
      // whose message shows the expected and the found structure.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsWorkouts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Only id has primary-key position 1; all other columns use 0, so they are not part of the
        // key. Every column is not-null with no default.
        _columnsWorkouts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsWorkouts.put("mode", TableInfo.Column("mode", "TEXT", true, 0, null, 1))
        _columnsWorkouts.put("setCount", TableInfo.Column("setCount", "INTEGER", true, 0, null, 1))
        _columnsWorkouts.put("durationPerSet", TableInfo.Column("durationPerSet", "INTEGER", true, 0, null, 1))
        _columnsWorkouts.put("restTimeBetweenSets", TableInfo.Column("restTimeBetweenSets", "INTEGER", true, 0, null, 1))
        _columnsWorkouts.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, 1))
        val _foreignKeysWorkouts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkouts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkouts: TableInfo = TableInfo("workouts", _columnsWorkouts, _foreignKeysWorkouts, _indicesWorkouts)
        val _existingWorkouts: TableInfo = read(connection, "workouts")
        // A column type, nullability or key difference here makes the whole validation fail before
        // workout_sets is checked.
        if (!_infoWorkouts.equals(_existingWorkouts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |workouts(com.mivono.gazelles.data.local.WorkoutEntity).
              | Expected:
              |""".trimMargin() + _infoWorkouts + """
              |
              | Found:
              |""".trimMargin() + _existingWorkouts)
        }
        val _columnsWorkoutSets: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorkoutSets.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsWorkoutSets.put("workoutId", TableInfo.Column("workoutId", "INTEGER", true, 0, null, 1))
        _columnsWorkoutSets.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, 1))
        _columnsWorkoutSets.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, 1))
        _columnsWorkoutSets.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, 1))
        val _foreignKeysWorkoutSets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysWorkoutSets.add(TableInfo.ForeignKey("workouts", "CASCADE", "NO ACTION", listOf("workoutId"), listOf("id")))
        val _indicesWorkoutSets: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesWorkoutSets.add(TableInfo.Index("index_workout_sets_workoutId", false, listOf("workoutId"), listOf("ASC")))
        val _infoWorkoutSets: TableInfo = TableInfo("workout_sets", _columnsWorkoutSets, _foreignKeysWorkoutSets, _indicesWorkoutSets)
        val _existingWorkoutSets: TableInfo = read(connection, "workout_sets")
        if (!_infoWorkoutSets.equals(_existingWorkoutSets)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |workout_sets(com.mivono.gazelles.data.local.WorkoutSetEntity).
              | Expected:
              |""".trimMargin() + _infoWorkoutSets + """
              |
              | Found:
              |""".trimMargin() + _existingWorkoutSets)
        }
        // Reached only when both tables match.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views, so only the two named tables are watched for changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "workouts", "workout_sets")
  }

  public override fun clearAllTables() {
    // Deletes all rows from both tables.
    super.performClear(true, "workouts", "workout_sets")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO's own converter list is registered under the WorkoutDao key.
    _typeConvertersMap.put(WorkoutDao::class, WorkoutDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, since no automatic migrations are declared at version 1.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so moving away from version 1 needs migrations supplied elsewhere.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun workoutDao(): WorkoutDao = _workoutDao.value
}
