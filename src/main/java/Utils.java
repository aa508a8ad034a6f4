import java.util.Random;

import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

public class Utils {
	private final static boolean DEBUG = false;

	protected final static String EXTJSR184 = ".m3g";
	public static Random m_Random = new Random();

	/**
	 * Loads a M3G file and returns its first root object
	 * 
	 * @param name
	 *            Root Node pathname to load
	 * @return Root Node, or null if loading failed
	 */
	public final static Object3D LoadScene(String name) {
		if (DEBUG) {
			System.out.println("Start - LoadScene: " + name);
			System.out.println("- Free Memory: " + Runtime.getRuntime().freeMemory());
			ShowMemory();
		}

		// get performace parameters
		System.gc();
		// get actual memory
		long lStartFreeMemory = Runtime.getRuntime().freeMemory();

		Object3D[] o = null;
		short RetVal = 0;

		// try to load scene
		try {
			// The path is taken from the resource root. Only the first root object is returned,
			// and any other roots are dropped.
			o = Loader.load("/" + name + EXTJSR184);
		} catch (OutOfMemoryError ome) {
			if (DEBUG) {
				System.out.println("LoadScene.- OutOfMemory: " + ome);
			}
		} catch (Exception e) {
			if (DEBUG) {
				System.out.println("LoadScene.- Exception: " + e);
			}
		}

		if (DEBUG) {
			// get memory statistics
			long lEndFreeMemory = Runtime.getRuntime().freeMemory();
			System.out.println("- PRE Free Memory: " + lEndFreeMemory);
			ShowMemory();
			lEndFreeMemory = RetVal != 0 ? lEndFreeMemory : 0;
			System.out.println("- POST Free Memory: " + lEndFreeMemory);
			ShowMemory();
			if (RetVal != 0) {
				System.out.println("- MEMORY STATUS = Start Free Memory=" + lStartFreeMemory + ", End Free Memory=" + lEndFreeMemory + ", Final Memory=" + (lStartFreeMemory - lEndFreeMemory));
			}
		}

		return o != null ? o[0] : null;
	}

	public final static void ShowMemory() {
	}

	/**
	 * Search a Node by its unique ID in a M3G root Node
	 * 
	 * @param pWorld
	 *            Root Node
	 * @param piId
	 *            Node unique identifier
	 * @return Node or null if not found
	 */
	public static final Node FindNodeByID(Object3D pWorld, int piId) {
		// Throws ClassCastException if the object with this ID is not a Node.
		return (Node) pWorld.find(piId);
	}

	/**
	 * Search a Group by its unique ID in a M3G root Node
	 * 
	 * @param pWorld
	 *            Root Node
	 * @param piId
	 *            Group unique identifier
	 * @return Group or null if not found
	 */
	public static final Group FindGroupByID(Object3D pWorld, int piId) {
		return (Group) pWorld.find(piId);
	}

	/**
	 * Search an Object3D by its unique ID in a M3G root Node
	 * 
	 * @param pWorld
	 *            Root Node
	 * @param piId
	 *            Object3D unique identifier
	 * @return Object3D or null if not found
	 */
	public static final Object3D FindObject3DByID(Object3D pWorld, int piId) {
		return pWorld.find(piId);
	}

	/**
	 * Busca un grupo por su nombre
	 * 
	 * @param pGroup
	 *            Grupo raíz de la búsqueda
	 * @param pName
	 *            Nombre del grupo
	 * @param pAddTransform
	 *            true para añadir el sufijo "Transform" al nombre
	 * @return Grupo encontrado o null
	 */
	public static final Group FindGroup(Group pGroup, final String pName, boolean pAddTransform) {
		String name = pName;
		if (pAddTransform)
			name += "Transform";
		return (Group) FindObject3DByName(pGroup, name);
	}

	/**
	 * Search an Object3D by its unique name in a M3G root Node
	 * 
	 * @param pWorld
	 *            Root Node
	 * @param pName
	 *            Object3D user name
	 * @return Object3D
	 */
	public static final Object3D FindObject3DByName(Object3D pWorld, String pName) {
		// The match works only if the scene's user IDs were made with this same hash of the name.
		Object3D out = pWorld.find(GenerateID(pName));

		return out;
	}

	/**
	 * Hashes a name into the user ID that the find methods search for. Characters are taken from
	 * last to first, each step multiplying by 1664525 and adding 1013904223, with int overflow
	 * wrapping. The mask keeps the low 30 bits, so the result is always in 0..0x3FFFFFFF, even
	 * when Math.abs leaves Integer.MIN_VALUE negative. An empty name gives 0.
	 */
	public static final int GenerateID(String Name) {
		int Hash = 0;

		int i = Name.length();

		while (i > 0)
			Hash = Hash * 1664525 + 1013904223 + Name.charAt(--i);

		Hash = Math.abs(Hash);

		Hash &= 0x3FFFFFFF;

		return Hash;
	}

	/**
	 * Modifica el aspect ratio de la cámara activa del mundo pasado
	 * 
	 * @param p_World
	 * @param p_fAspectRatio
	 */
	public final static void setAspectRatioActiveCamera(World p_World, float p_fAspectRatio) {
		float[] proj = new float[4];
		Camera cam = p_World.getActiveCamera();

		// cambio de medida
		cam.getProjection(proj);
		cam.setPerspective(proj[0], p_fAspectRatio, proj[2], proj[3]);
	}

	/**
	 * Ordena un array de enteros usando un algoritmo simplon de Burbuja.
	 * 
	 * @param p_iLength
	 *            Longitud para el ordenado.
	 * @param p_bAscendent
	 *            true ordena de mayor a menor, false de menor a mayor
	 * @param p_viMaster
	 *            Array a ordenar
	 * @param p_viNewIndex
	 *            Array que obtiene los cambios de indices de array a ordenar
	 */
	public final static void burbuja(int p_iLength, boolean p_bAscendent, int[] p_viMaster, int[] p_viNewIndex) {
		// Bubble sort over the first p_iLength entries. Each inner pass carries the winning value
		// down to iIndexOuter. With p_bAscendent true the larger value moves forward, which sorts
		// from high to low. Equal values are also swapped, so their order is not kept.
		for (int iIndexOuter = 0; iIndexOuter < p_iLength; iIndexOuter++) {
			for (int iIndexInner = (p_iLength - 1); iIndexInner > iIndexOuter; iIndexInner--) {
				boolean bExchange = false;
				if (p_bAscendent) {
					if (p_viMaster[iIndexInner] >= p_viMaster[iIndexInner - 1]) {
						bExchange = true;
					}
				} else {
					if (p_viMaster[iIndexInner] <= p_viMaster[iIndexInner - 1]) {
						bExchange = true;
					}
				}
				if (bExchange) {
					int iAux = p_viMaster[iIndexInner];
					p_viMaster[iIndexInner] = p_viMaster[iIndexInner - 1];
					p_viMaster[iIndexInner - 1] = iAux;

					// p_viNewIndex gets exactly the same swaps, so it ends up holding the
					// permutation applied to p_viMaster. It must be at least p_iLength long when
					// given.
					if (p_viNewIndex != null) {
						iAux = p_viNewIndex[iIndexInner];
						p_viNewIndex[iIndexInner] = p_viNewIndex[iIndexInner - 1];
						p_viNewIndex[iIndexInner - 1] = iAux;
					}
				}
			}
		}
	}

	/**
	 * Método para pasar el tiempo ms a un string con el formato de tiempo de carrera.
	 * <p>
	 * El string de salida será mm:ss:hh donde:
	 * <p>
	 * m son los minutos. s los segundos que han pasado del minuto anterior. h son las
	 * centesimas que han pasado del segundo anterior. Por ejemplo, 70750 ms da 01:10:75.
	 * 
	 * @param p_iTime
	 *            Tiempo a pasar
	 * @return Str con el nuevo formato
	 */
	public final static String timeToString(int p_iTime) {
		String cRaceTime = "";

		// Example: 70750 ms gives 70 s and 75 hundredths, then 1 min and 10 s, so "01:10:75". The
		// two-digit output assumes p_iTime is not negative and is under 100 minutes.
		int iSeconds = p_iTime / 1000;
		int iHundreds = (p_iTime - (iSeconds * 1000)) / 10;
		int iMinutes = iSeconds / 60;
		iSeconds -= iMinutes * 60;

		cRaceTime += (char) ('0' + (iMinutes / 10));
		cRaceTime += (char) ('0' + (iMinutes % 10));
		cRaceTime += ":";
		cRaceTime += (char) ('0' + (iSeconds / 10));
		cRaceTime += (char) ('0' + (iSeconds % 10));
		cRaceTime += ":";
		cRaceTime += (char) ('0' + (iHundreds / 10));
		cRaceTime += (char) ('0' + (iHundreds % 10));

		return (cRaceTime);
	}

	public static final void setBackgroundToColor(World aWorld, final int aColor) {
		Background bg = aWorld.getBackground();
		// Remove any image so that the plain clear color is what shows.
		bg.setImage(null);
		bg.setColorClearEnable(true);
		bg.setColor(aColor);
	}
}
