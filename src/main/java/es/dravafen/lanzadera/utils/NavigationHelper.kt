package es.dravafen.lanzadera.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import es.dravafen.lanzadera.R
import java.lang.ref.WeakReference

class NavigationHelper {

    /**
     * Weak references let the system collect fragments, so get() may return null.
     */
    private val stack: ArrayList<WeakReference<Fragment>> = ArrayList()

    /**
     * Elimina de la pila de fragments las referencias cuyo fragment sigue
     * disponible y tiene un tag asignado.
     */
    private fun clearStack() {

        val iterator = stack.iterator()

        /* Se elimina tal cual se va iterando, sin generar una pila auxiliar */
        while (iterator.hasNext()) {
            val ref = iterator.next()

            val fragment = ref.get()
            val tag = fragment?.tag

            if (fragment != null && tag != null) {
                // Removing through the iterator avoids ConcurrentModificationException; entries
                // whose fragment was collected or has no tag are kept.
                iterator.remove()
            }
        }
    }

    /**
     * Navega por la pila de fragments en orden LIFO. Como la recuperacion de un
     * fragment se realiza buscandolo por su tag, no dependemos de las referencias.
     */
    fun backStackFragment(activity: AppCompatActivity, currentFragment: Fragment?): Fragment? {

        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()

        /* Obtiene el tag del fragment superior y lo pedimos a la pila del sistema
         * para que nos lo devuelva. */
        val result: Fragment?

        if (stack.isEmpty()) {
            // With nothing stacked, going back closes the activity and returns null.
            activity.finish()
            result = null
        } else {
            // If no fragment has the top entry's tag, nothing is committed and the entry stays.
            result = fragmentManager.findFragmentByTag(stack[(stack.size - 1)].get()?.tag)
            result?.let {
                // currentFragment must be non-null whenever a fragment is found, or this throws.
                transaction.detach(currentFragment!!)
                transaction.attach(result)
                transaction.show(result)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                transaction.commit()

                // The top entry is popped only after a successful lookup and commit.
                stack.removeAt(stack.size - 1)
            }
        }

        return result
    }


    /**
     * Navega por la pila de fragments hasta el primero. El resto de referencias
     * se eliminan de la pila.
     */
    fun goToFirstFragment(
        activity: AppCompatActivity,
        currentFragment: Fragment?,
        secondFragment: Fragment?
    ): Fragment? {
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()

        /*
         * Obtiene el tag del primer fragment y se le pide a la pila del sistema
         * para que nos lo devuelva.
         */
        val result: Fragment?

        if (stack.isEmpty()) {
            activity.finish()
            result = null
        } else {

            result = fragmentManager.findFragmentByTag(stack[0].get()?.tag)
            result?.let {
                transaction.detach(currentFragment!!)
                // secondFragment must also be non-null here.
                transaction.detach(secondFragment!!)
                transaction.attach(result)
                transaction.show(result)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                transaction.commit()

                // Example: [F_FIRST, F_CATEGORY, F_SECOND] ends as [F_FIRST]; collected entries
                // have a null tag, so they are dropped too.
                stack.removeAt(stack.size - 1)
                stack.removeAll { item: WeakReference<Fragment> ->
                    item.get()?.tag != "F_FIRST"
                }
            }
        }
        return result
    }

    /**
     * Carga un fragment futuro ocultando al que está actualmente. Se asocia un
     * tag a cada fragment para recuperarlo de la pila del sistema cuando haga
     * falta usarlo.
     */
    fun showFragment(
        activity: AppCompatActivity,
        futureFragment: Fragment,
        currentFragment: Fragment?,
        tag: String
    ): Fragment {
        val transaction: FragmentTransaction =
            activity.supportFragmentManager.beginTransaction()
        if (currentFragment != null) {
            // Hiding keeps the fragment added, so its reference and tag can be used to return to
            // it.
            transaction.hide(currentFragment)
            stack.add(WeakReference(currentFragment))

        }

        if (futureFragment.isDetached) {
            // A step left with back was detached; add would keep it detached.
            transaction.attach(futureFragment)
            transaction.show(futureFragment)
        } else {
            // The tag must match what backStackFragment and goToFirstFragment look up later.
            transaction.add(R.id.main_container, futureFragment, tag)
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()

        return futureFragment
    }

    companion object {
        /**
         * Must equal the literal compared in goToFirstFragment.
         */
        const val F_FIRST = "F_FIRST"
        const val F_CATEGORY = "F_CATEGORY"
        const val F_SUBCATEGORY = "F_SUBCATEGORY"
        const val F_SECOND = "F_SECOND"
        const val F_THIRD = "F_THIRD"
    }
}
