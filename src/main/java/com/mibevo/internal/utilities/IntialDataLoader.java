/*
 * Both public methods first store the passed Context, because getDatabaseManager reads it to get
 * the ORMLite helper through OpenHelperManager. On the first call only, they wrap that helper in a
 * weak reference. Each method then builds its list of id and name pairs and passes the whole list
 * to DatabaseManager in a single save call. An SQLException from a save is printed and swallowed,
 * so callers get no sign of failure.
 */
package com.mibevo.internal.utilities;

import android.content.Context;

import com.mibevo.internal.model.MedicalUnit;
import com.mibevo.internal.model.Specialization;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds fixed lists of medical units and specializations and saves them for first use of the
 * local database.
 */
public class IntialDataLoader {

    /**
     * Set at the start of each public method and read by getDatabaseManager, so it must hold a
     * context before the helper is fetched.
     */
    Context mContext;
    /**
     * Strong reference to the helper. It is filled once by getDatabaseManager and returned on
     * every later call.
     */
    private DatabaseManager mDatabaseManager = null;
    /**
     * Created on the first public call only. Because mDatabaseManager holds the same object
     * strongly, get() keeps returning it while this loader is reachable.
     */
    WeakReference<DatabaseManager> mDatabaseManagerWeakReference;

    /**
     * Stores the context before the helper lookup, since that lookup reads mContext. Then it
     * builds six MedicalUnit entries with ids 1 through 6 and saves them together.
     */
    public void getMedialIntialData(Context context) {
        mContext = context;
        if (mDatabaseManagerWeakReference == null) {
            mDatabaseManagerWeakReference = new WeakReference<>(getDatabaseManager());
        }
        List<MedicalUnit> medicalunits = new ArrayList<>();

        // Each entry is a fresh MedicalUnit. Reusing one object would put the same instance into
        // the list six times, all with the last id and name.
        MedicalUnit medicalUnit = new MedicalUnit();
        medicalUnit.setId(1);
        medicalUnit.setName("مستشفيات");
        medicalunits.add(medicalUnit);

        medicalUnit = new MedicalUnit();
        medicalUnit.setId(2);
        medicalUnit.setName("عيادات");
        medicalunits.add(medicalUnit);

        medicalUnit = new MedicalUnit();
        medicalUnit.setId(3);
        medicalUnit.setName("مراكز");
        medicalunits.add(medicalUnit);

        medicalUnit = new MedicalUnit();
        medicalUnit.setId(4);
        medicalUnit.setName("اشعه");
        medicalunits.add(medicalUnit);

        medicalUnit = new MedicalUnit();
        medicalUnit.setId(5);
        medicalUnit.setName("معامل تحاليل");
        medicalunits.add(medicalUnit);

        medicalUnit = new MedicalUnit();
        medicalUnit.setId(6);
        medicalUnit.setName("صيدليات");
        medicalunits.add(medicalUnit);


        // A failed save is only printed, so the caller cannot tell whether the units were stored.
        try {
            mDatabaseManagerWeakReference.get().saveMedicalUnit(medicalunits);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds and saves the specialization list, with the same lazy helper setup as
     * getMedialIntialData.
     */
    public void getSpecializationIntialData(Context context) {
        mContext = context;
        if (mDatabaseManagerWeakReference == null) {
            mDatabaseManagerWeakReference = new WeakReference<>(getDatabaseManager());
        }
        List<Specialization> specializations = new ArrayList<>();

        // Eleven entries get ids 1 through 11 in list order, and saveSpecialization receives them
        // in that order.
        Specialization specialization = new Specialization();
        specialization.setId(1);
        specialization.setName("باطنة عامة");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(2);
        specialization.setName("جهاز هضمى وكبد ومناظير");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(3);
        specialization.setName("قلب وأوعية دموية");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(4);
        specialization.setName("جراحة قلب");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(5);
        specialization.setName("أمراض صدرية");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(6);
        specialization.setName("جراحة مخ وأعصاب");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(7);
        specialization.setName("أمراض مخ وأعصاب");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(8);
        specialization.setName("أطفال");
        specializations.add(specialization);


        specialization = new Specialization();
        specialization.setId(9);
        specialization.setName("أمراض جلدية");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(10);
        specialization.setName("نساء");
        specializations.add(specialization);

        specialization = new Specialization();
        specialization.setId(11);
        specialization.setName("وتوليد");
        specializations.add(specialization);

        // Same handling as the unit save: an SQLException is printed and then dropped.
        try {
            mDatabaseManagerWeakReference.get().saveSpecialization(specializations);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the helper from OpenHelperManager once, using mContext, and caches it in the field.
     * Later calls return the cached helper even if a different context has been stored since.
     */
    public DatabaseManager getDatabaseManager() {
        if (mDatabaseManager == null) {
            mDatabaseManager = OpenHelperManager.getHelper(mContext, DatabaseManager.class);
        }
        return mDatabaseManager;
    }
}
