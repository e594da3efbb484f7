package SyvaRa.math;

/**
 * 4x4 matrix kept column-major in m, as glLoadMatrixf and glMultMatrixf read it: element (row,
 * col) is m[col * 4 + row] and the translation is m[12..14]. A new matrix is the identity.
 */
public class mat4 {
	public float[] m = new float[16];

	private static float[] tmp = new float[16];

	public mat4() {
		m[0] = m[5] = m[10] = m[15] = 1.0f;
	}

	public float Get(int row, int col) {
		return m[col * 4 + row];
	}

	public void Set(int row, int col, float v) {
		m[col * 4 + row] = v;
	}

	public void SetTranslation(vec3 v) {
		m[12] = v.x;
		m[13] = v.y;
		m[14] = v.z;
	}

	public void GetTranslation(vec3 res) {
		res.x = m[12];
		res.y = m[13];
		res.z = m[14];
	}

	/**
	 * Replaces the 3x3 block with the rotation of the unit quaternion q; the translation stays.
	 */
	public void SetRotation(quat q) {
		SetRotation(q.x, q.y, q.z, q.w);
	}

	/**
	 * For the 3DM meshes, whose z axis is negated: the rotation is mirrored in z, which negates
	 * the quaternion's x and y.
	 */
	public void SetRotation3DM(quat q) {
		SetRotation(-q.x, -q.y, q.z, q.w);
	}

	private void SetRotation(float x, float y, float z, float w) {
		m[0] = 1 - 2 * (y * y + z * z);
		m[1] = 2 * (x * y + z * w);
		m[2] = 2 * (x * z - y * w);
		m[4] = 2 * (x * y - z * w);
		m[5] = 1 - 2 * (x * x + z * z);
		m[6] = 2 * (y * z + x * w);
		m[8] = 2 * (x * z + y * w);
		m[9] = 2 * (y * z - x * w);
		m[10] = 1 - 2 * (x * x + y * y);
	}

	/**
	 * Angles in radians about x, then y, then z (R = Rz * Ry * Rx); the translation stays.
	 */
	public void SetRotation(vec3 rot) {
		float cx = (float) Math.cos(rot.x), sx = (float) Math.sin(rot.x);
		float cy = (float) Math.cos(rot.y), sy = (float) Math.sin(rot.y);
		float cz = (float) Math.cos(rot.z), sz = (float) Math.sin(rot.z);
		m[0] = cz * cy;
		m[1] = sz * cy;
		m[2] = -sy;
		m[4] = cz * sy * sx - sz * cx;
		m[5] = sz * sy * sx + cz * cx;
		m[6] = cy * sx;
		m[8] = cz * sy * cx + sz * sx;
		m[9] = sz * sy * cx - cz * sx;
		m[10] = cy * cx;
	}

	/**
	 * Replaces the 3x3 block with the scale matrix of v; the translation stays.
	 */
	public void SetScale(vec3 v) {
		m[0] = v.x; m[1] = 0; m[2] = 0;
		m[4] = 0; m[5] = v.y; m[6] = 0;
		m[8] = 0; m[9] = 0; m[10] = v.z;
	}

	/**
	 * Scales the 3x3 block's columns, the same as multiplying by a scale matrix on the right.
	 */
	public void Scale(vec3 v) {
		for (int i = 0; i < 3; i++) {
			m[i] *= v.x;
			m[4 + i] *= v.y;
			m[8 + i] *= v.z;
		}
	}

	/**
	 * res = this * b; res may be this or b.
	 */
	public void Mul(mat4 b, mat4 res) {
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float s = 0;
				for (int k = 0; k < 4; k++) {
					s += m[k * 4 + row] * b.m[col * 4 + k];
				}
				tmp[col * 4 + row] = s;
			}
		}
		System.arraycopy(tmp, 0, res.m, 0, 16);
	}

	/**
	 * Transforms the point v, translation included; res may be v.
	 */
	public void Mul(vec3 v, vec3 res) {
		float x = m[0] * v.x + m[4] * v.y + m[8] * v.z + m[12];
		float y = m[1] * v.x + m[5] * v.y + m[9] * v.z + m[13];
		float z = m[2] * v.x + m[6] * v.y + m[10] * v.z + m[14];
		res.x = x;
		res.y = y;
		res.z = z;
	}

	public void CloneTo(mat4 res) {
		System.arraycopy(m, 0, res.m, 0, 16);
	}

	/**
	 * Inverse of an affine matrix (a 3x3 block and a translation, last row 0 0 0 1).
	 */
	public void GetInverseMatrix(mat4 res) {
		float a = Get(0, 0), b = Get(0, 1), c = Get(0, 2);
		float d = Get(1, 0), e = Get(1, 1), f = Get(1, 2);
		float g = Get(2, 0), h = Get(2, 1), i = Get(2, 2);
		float tx = m[12], ty = m[13], tz = m[14];
		float A = e * i - f * h, B = f * g - d * i, C = d * h - e * g;
		float det = a * A + b * B + c * C;
		float r00 = A / det, r01 = (c * h - b * i) / det, r02 = (b * f - c * e) / det;
		float r10 = B / det, r11 = (a * i - c * g) / det, r12 = (c * d - a * f) / det;
		float r20 = C / det, r21 = (b * g - a * h) / det, r22 = (a * e - b * d) / det;
		res.Set(0, 0, r00); res.Set(0, 1, r01); res.Set(0, 2, r02);
		res.Set(1, 0, r10); res.Set(1, 1, r11); res.Set(1, 2, r12);
		res.Set(2, 0, r20); res.Set(2, 1, r21); res.Set(2, 2, r22);
		res.Set(0, 3, -(r00 * tx + r01 * ty + r02 * tz));
		res.Set(1, 3, -(r10 * tx + r11 * ty + r12 * tz));
		res.Set(2, 3, -(r20 * tx + r21 * ty + r22 * tz));
		res.Set(3, 0, 0); res.Set(3, 1, 0); res.Set(3, 2, 0); res.Set(3, 3, 1);
	}
}
