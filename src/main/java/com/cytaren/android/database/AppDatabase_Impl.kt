/*
 * Implements AppDatabase on top of Room. It builds the open delegate that creates, drops and
 * validates the three tables, registers those tables for change tracking, and hands out lazily
 * created DAO instances. createAllTables sets up a fresh file, onValidateSchema compares each live
 * table against the expected column layout, and onOpen starts the invalidation tracker. Each DAO
 * implementation receives this database instance. No auto-migrations, migration specs, shadow
 * tables or views are declared, so the related collections come back empty.
 */
package com.cytaren.android.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.data.dao.AiVoiceDao
import app.data.dao.AiVoiceDaoImpl
import app.data.dao.DefaultVoiceDao
import app.data.dao.DefaultVoiceDaoImpl
import app.data.dao.PaywallSiteDao
import app.data.dao.PaywallSiteDaoImpl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built at most once, on first access through the matching override at the end of
   * the class. The default synchronized mode of lazy stops two concurrent first calls from making
   * two instances.
   */
  private val _aiVoiceDao: Lazy<AiVoiceDao> = lazy {
    AiVoiceDaoImpl(this)
  }

  private val _defaultVoiceDao: Lazy<DefaultVoiceDao> = lazy {
    DefaultVoiceDaoImpl(this)
  }

  private val _paywallSiteDao: Lazy<PaywallSiteDao> = lazy {
    PaywallSiteDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 3 matches the @Database version on AppDatabase. The first hash string is the
    // same value that createAllTables stores in room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "f5e350c3c8dc094f49fd79791b0c14f6", "6e288eb88af22137068e72ce9aaa36f3") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column types and NOT NULL flags here must stay in step with the TableInfo.Column entries
        // in onValidateSchema, or a freshly created database would fail its own validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ai_voices` (`uri` TEXT NOT NULL, `name` TEXT NOT NULL, `provider` TEXT NOT NULL, `language_code` TEXT NOT NULL, PRIMARY KEY(`uri`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `default_voices` (`language_code` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`language_code`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `paywall_sites` (`name` TEXT NOT NULL, `url` TEXT NOT NULL, `icon_url` TEXT, `backup_icon_res` INTEGER, PRIMARY KEY(`name`))")
        // INSERT OR REPLACE on a fixed primary key keeps exactly one identity row, so running
        // creation again overwrites that row instead of adding another.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5e350c3c8dc094f49fd79791b0c14f6')")
      }

      // Drops only the three entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `ai_voices`")
        connection.execSQL("DROP TABLE IF EXISTS `default_voices`")
        connection.execSQL("DROP TABLE IF EXISTS `paywall_sites`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking for the tables registered in createInvalidationTracker.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers after a migration. No FTS tables are declared here, so none
        // are recreated.
        dropFtsSyncTriggers(connection)
      }

      // Checks the tables in the order ai_voices, default_voices, paywall_sites and returns on the
      // first mismatch, so a failure report names only one table even if several differ.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // uri is the sole primary key at position 1, and position 0 on the other columns keeps
        // them out of the key. All four columns are NOT NULL with no default.
        val _columnsAiVoices: MutableMap<String, TableInfo.Column> = mutableMapOf("uri" to
            TableInfo.Column(
            name = "uri",
            type = "TEXT",
            primaryKeyPosition = 1,
            notNull = true,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ), "name" to
            TableInfo.Column(
            name = "name",
            type = "TEXT",
            primaryKeyPosition = 0,
            notNull = true,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ), "provider" to
            TableInfo.Column(
            name = "provider",
            type = "TEXT",
            primaryKeyPosition = 0,
            notNull = true,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ), "language_code" to
            TableInfo.Column(
            name = "language_code",
            type = "TEXT",
            primaryKeyPosition = 0,
            notNull = true,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ))
        val _foreignKeysAiVoices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAiVoices: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected layout has no foreign keys and no indices, and equals compares it with the
        // table that read finds on the live connection.
        val _infoAiVoices: TableInfo = TableInfo(
            name = "ai_voices",
            columns = _columnsAiVoices,
            foreignKeys = _foreignKeysAiVoices,
            indices = _indicesAiVoices
            )
        val _existingAiVoices: TableInfo = read(connection, "ai_voices")
        if (!_infoAiVoices.equals(_existingAiVoices)) {
          // The message names the table and entity class and then prints both layouts, Expected
          // before Found. trimMargin strips the leading bar markers.
          return RoomOpenDelegate.ValidationResult(
            isValid = false,
            expectedFoundMsg = """
            |ai_voices(app.voice.AiVoiceEntity).
            | Expected:
            |""".trimMargin() + _infoAiVoices + """
            |
            | Found:
            |""".trimMargin() + _existingAiVoices)
        }
        // default_voices is keyed by language_code alone, so each language has at most one id row.
        val _columnsDefaultVoices: MutableMap<String, TableInfo.Column> = mutableMapOf("language_code"
            to
            TableInfo.Column(
            name = "language_code",
            type = "TEXT",
            primaryKeyPosition = 1,
            notNull = true,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ), "id" to
            TableInfo.Column(
            name = "id",
            type = "TEXT",
            primaryKeyPosition = 0,
            notNull = true,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ))
        val _foreignKeysDefaultVoices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDefaultVoices: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDefaultVoices: TableInfo = TableInfo(
            name = "default_voices",
            columns = _columnsDefaultVoices,
            foreignKeys = _foreignKeysDefaultVoices,
            indices = _indicesDefaultVoices
            )
        val _existingDefaultVoices: TableInfo = read(connection, "default_voices")
        if (!_infoDefaultVoices.equals(_existingDefaultVoices)) {
          return RoomOpenDelegate.ValidationResult(
            isValid = false,
            expectedFoundMsg = """
            |default_voices(app.voice.DefaultLanguageVoiceEntity).
            | Expected:
            |""".trimMargin() + _infoDefaultVoices + """
            |
            | Found:
            |""".trimMargin() + _existingDefaultVoices)
        }
        // In paywall_sites only icon_url and backup_icon_res are nullable, matching the columns
        // created without NOT NULL in createAllTables. backup_icon_res is the only INTEGER column.
        val _columnsPaywallSites: MutableMap<String, TableInfo.Column> = mutableMapOf("name" to
            TableInfo.Column(
            name = "name",
            type = "TEXT",
            primaryKeyPosition = 1,
            notNull = true,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ), "url" to
            TableInfo.Column(
            name = "url",
            type = "TEXT",
            primaryKeyPosition = 0,
            notNull = true,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ), "icon_url" to
            TableInfo.Column(
            name = "icon_url",
            type = "TEXT",
            primaryKeyPosition = 0,
            notNull = false,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ), "backup_icon_res" to
            TableInfo.Column(
            name = "backup_icon_res",
            type = "INTEGER",
            primaryKeyPosition = 0,
            notNull = false,
            defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY
            ))
        val _foreignKeysPaywallSites: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPaywallSites: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPaywallSites: TableInfo = TableInfo(
            name = "paywall_sites",
            columns = _columnsPaywallSites,
            foreignKeys = _foreignKeysPaywallSites,
            indices = _indicesPaywallSites
            )
        val _existingPaywallSites: TableInfo = read(connection, "paywall_sites")
        if (!_infoPaywallSites.equals(_existingPaywallSites)) {
          return RoomOpenDelegate.ValidationResult(
            isValid = false,
            expectedFoundMsg = """
            |paywall_sites(app.voice.PaywallSiteEntity).
            | Expected:
            |""".trimMargin() + _infoPaywallSites + """
            |
            | Found:
            |""".trimMargin() + _existingPaywallSites)
        }
        // Reached only when all three tables match their expected layouts.
        return RoomOpenDelegate.ValidationResult(isValid = true, expectedFoundMsg = null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // There are no shadow tables or views, so both maps stay empty and only the three named tables
    // are tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ai_voices", "default_voices",
        "paywall_sites")
  }

  public override fun clearAllTables() {
    // Empties the three entity tables through the base class's performClear. room_master_table is
    // not in the list, so the schema identity survives.
    super.performClear(false, "ai_voices", "default_voices", "paywall_sites")
  }

  /**
   * Collects, for each DAO interface, the converter classes its implementation reports needing.
   * The map is keyed by the interface, not the implementation class.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AiVoiceDao::class, AiVoiceDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(DefaultVoiceDao::class, DefaultVoiceDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(PaywallSiteDao::class, PaywallSiteDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so this set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no automatic migration steps come from this class.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter forces the matching lazy value. The first access builds the DAO, and later
   * accesses return that same instance.
   */
  public override val aiVoiceDao: AiVoiceDao get() = _aiVoiceDao.value

  public override val defaultVoiceDao: DefaultVoiceDao get() = _defaultVoiceDao.value

  public override val paywallSiteDao: PaywallSiteDao get() = _paywallSiteDao.value
}
