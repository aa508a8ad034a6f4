import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

import org.microemu.app.Headless;

/**
 * Starts GameMIDlet once in the headless host, in this JVM, then makes another screen current so
 * that the game's frame loop draws nothing and the tests drive the game alone. Also lays out the
 * few nodes that the .m3g scenes would hold.
 */
class TestGame
{
	static Displayable currentAtStart;

	static Ironman game()
	{
		// The game starts only once per JVM, because later calls find the static instance already
		// set.
		if (TData.m_Ironman == null)
		{
			// This is set before start, so "the device's language" resolves to English for every
			// test.
			System.setProperty("microedition.locale", "en");
			// The memory RMS keeps stores only in this JVM. The system class loader lets the tests
			// and the game share the same static classes, TData among them.
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
			Display display = Display.getDisplay(TData.m_Ironman.m_midlet);
			// setCurrent takes effect in the host's own thread
			for (int wait = 0; wait < 500 && display.getCurrent() == null; wait++)
				try { Thread.sleep(10); } catch (InterruptedException e) {}
			currentAtStart = display.getCurrent();
			display.setCurrent(new Form("tests"));
		}
		return TData.m_Ironman;
	}

	/** The game with a menu world: menu camera, stadium, background and the truck. */
	static Ironman inMenuWorld()
	{
		Ironman game = game();
		// Each call builds a new world that replaces the previous test's world.
		World world = new World();
		Camera camera = new Camera();
		camera.setUserID(Ironman.ID_CAMERAMENU);
		world.addChild(camera);
		world.setActiveCamera(camera);
		world.setBackground(new Background());
		world.addChild(group(Ironman.ID_STADIUM));
		final AnimationController rotation = new AnimationController();
		// the truck scene reaches its rotation animation as well as its nodes
		Group truck = new Group() {
			public Object3D find(int userID) {
				// Only the rotation ID gets the controller; every other ID is searched as in a
				// normal group.
				return userID == Ironman.ID_ANIM_MENU_IN_CAR ? rotation : super.find(userID);
			}
		};
		truck.addChild(group(Ironman.ID_SOMBRAT));
		truck.addChild(mesh(Utils.GenerateID("sombra2")));
		world.addChild(truck);
		game.m_world = world;
		game.m_truck = truck;
		game.m_truckParent = world;
		// Clearing the intro, pause and held keys stops state from an earlier test leaking into
		// the next.
		game.m_introRunning = false;
		game.set_paused_game(false);
		KeyState.KeyReleaseAll();
		return game;
	}

	/** A race on a diamond-shaped ring, driven anticlockwise, with the three cars loadStage makes. */
	static Ironman inRace()
	{
		Ironman game = inMenuWorld();
		Track track = new Track();
		track.m_TerrainGroup = new Group();
		track.m_numControlPoints = 4;
		// Each array holds four x, y pairs. The middle points lie halfway between in and out (1.5
		// between 2 and 1), and inout is out minus in: (1 − 2, 0) = (−1, 0).
		track.m_inControlPoints = new float[] {2, 0, 0, 2, -2, 0, 0, -2};
		track.m_outControlPoints = new float[] {1, 0, 0, 1, -1, 0, 0, -1};
		track.m_controlPoints = new float[] {1.5f, 0, 0, 1.5f, -1.5f, 0, 0, -1.5f};
		track.m_inoutControlPoints = new float[] {-1, 0, 0, -1, 1, 0, 0, 1};
		track.precalculateAngles();
		game.m_world.addChild(group(Utils.GenerateID("cp_0Transform")));
		game.m_track = track;

		// The template and the track are set before the cars are built, since building a car reads
		// them.
		IronCar.m_IronTemplate = carTemplate();
		IronCar.SetTrack(track);
		// Slot 0 is the player and slots 1 to NUM_AI_CARS hold the AI cars.
		game.m_cars = new IronCar[Ironman.NUM_AI_CARS + 1];
		game.m_carUser = game.m_cars[0] = new IronCar(0, game.m_world, game.m_cars, Ironman.m_sound);
		for (int i = 1; i <= Ironman.NUM_AI_CARS; i++)
			game.m_cars[i] = new IronCarAI(i, game.m_world, game.m_cars, Ironman.m_sound);
		return game;
	}

	/** The nodes IronCar looks for in the car scene. */
	static Group carTemplate()
	{
		Group dyn = new Group(), yaw = new Group(), pitch = new Group(), roll = new Group();
		dyn.addChild(yaw);
		yaw.addChild(pitch);
		pitch.addChild(roll);
		// Each of these groups holds two child groups under the IDs given.
		roll.addChild(group(243309319, group(38116305), group(811102602)));
		roll.addChild(group(1020367087, group(921923547), group(72704640)));
		roll.addChild(group(249967419, group(356223619), group(804444502)));
		roll.addChild(group(1013708987, group(527583623), group(79362740)));
		roll.addChild(group(1014975938, group(IronCar.ID_MAINPLAYERPARTS), group(IronCar.ID_INTROPARTS)));
		roll.addChild(group(IronCar.ID_ULTRALOWRESCAR));
		dyn.addChild(mesh(IronCar.ID_CHASSISMESH));
		dyn.addChild(group(Utils.GenerateID("sombraTransform")));
		dyn.addChild(mesh(Utils.GenerateID("sombra2")));
		dyn.addChild(mesh(Utils.GenerateID("protector")));
		return dyn;
	}

	static Group group(int userID, Node... children)
	{
		Group group = new Group();
		group.setUserID(userID);
		for (int i = 0; i < children.length; i++)
			group.addChild(children[i]);
		return group;
	}

	static Mesh mesh(int userID)
	{
		Mesh mesh = new Mesh();
		mesh.setUserID(userID);
		return mesh;
	}

	/** One key pressed and released, as a frame of the menus handles it. */
	static void press(Ironman game, int keyCode)
	{
		// The key is still down while the menu step runs, so the menu sees the press.
		game.keyPressed(keyCode);
		game.processMenuKeyboard();
		game.keyReleased(keyCode);
	}

	static final int UP = GameSettings.ACTION_MENU_UP, DOWN = GameSettings.ACTION_MENU_DOWN,
			RIGHT = GameSettings.ACTION_MENU_RIGHT,
			SELECT = GameSettings.ACTION_MENU_SELECT;
}
