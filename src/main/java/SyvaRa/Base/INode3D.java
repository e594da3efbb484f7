package SyvaRa.Base;

import SyvaRa.geometry.BoundSphere;
import SyvaRa.math.mat4;
import SyvaRa.math.quat;
import SyvaRa.math.vec3;

import android.view.KeyEvent;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL11;

	/**
* @class INode3D
* @brief Base Class of Node
*/
public abstract class INode3D {

	private INode3D m_pTarget;
	
	private BoundSphere m_BoundingSphere;
	

	/*
	 * Tree structure of scene graph Parent's Container
	 */
	private INode3D m_pParent = null;

	/**
	 * A unit scale means the offset matrix is unscaled until SetScaleOffset is called.
	 */
	private vec3 m_vScaleOffset = new vec3(1.0f, 1.0f, 1.0f); // Scaling for
																// offset is
																// constant
																// vector.

	private mat4 m_mTransform = new mat4(); // My own local position and
											// orientation. For instance, if
											// its translation part is changed,
											// dont forget to set
											// m_bTransformIsDirty to true;

	private mat4 m_mOffset = new mat4(); // For object initial orientation.

	private mat4 m_mTotalTransform = new mat4(); // this matrix is accumulated
													// transformation transform
													// matrix of parent's and
													// mine.

	private mat4 m_mTotalTransformInv = new mat4(); // Inverse matrix of
													// m_mTotalTransform

	private Vector<INode3D> m_vChildren = new Vector<INode3D>(); // Pointer
																	// array of
																	// children.

	private vec3 m_vPositionOffset = new vec3(); // translation vector for
													// initial position.

	private quat m_qRotationOffset = new quat(); // quaternion vector for
													// initial rotation.
													// m_mOffset is updated from
													// this in UpdateOffset.

	private boolean m_bTransformIsDirty = true; // if m_mTransform is dirty,
												// this is set.

	private boolean m_bOffsetIsDirty = true; // if m_vPositionOffset or
												// m_qRotationOffset is dirty,
												// this is true. update
												// m_mOffset from this.

	private boolean m_bTransformInvIsDirty = true; // set when m_mTransform
													// changes.

	/*
	 * Allocated instances to avoid create/destory overhead
	 */
	vec3 retPosition = new vec3();
	quat retRotation = new quat();

	public INode3D() {
		m_BoundingSphere = new BoundSphere();
	}

	public abstract void Render();

	public abstract void Update();

	public void RenderHierarchical(GL11 gl) {
		// Render my own
		Render();

		// Render all children
		for (int i = 0; i < m_vChildren.size(); i++) {
			m_vChildren.get(i).RenderHierarchical(gl);
		}
	}

	public void UpdateHierarchical() {
		// update my own
		Update();

		// update all children
		for (int i = 0; i < m_vChildren.size(); i++) {
			m_vChildren.get(i).UpdateHierarchical();
		}
	}

	public void onKeyDown(int keyCode, KeyEvent msg) {
		return;
	}

	public void AddNewChild(INode3D child) {
		// Detaching first keeps a node in at most one parent's children list.
		if (child.m_pParent != null) // this child have parent ?
		{
			child.m_pParent.RemoveChild(child); // remove from parent
		}
		m_vChildren.add(child); // add to children array
		child.m_pParent = this; // set child's parent

	}

	public int GetChildrenNum() {
		return m_vChildren.size();
	}

	public void SetTarget(INode3D target) {
		m_pTarget = target;
	}

	public INode3D GetTarget() {
		return m_pTarget;
	}

	public BoundSphere GetBoundingSphere() {
		return m_BoundingSphere;
	}

	public mat4 GetTransformMatrix() {
		return (m_mTransform);
	}

	public mat4 GetOffsetMatrix() {
		UpdateOffset();
		return (m_mOffset);
	}

	/**
	 * Rebuilds m_mOffset only when an offset setter has marked it dirty; returns true only when a
	 * rebuild happened.
	 */
	public boolean UpdateOffset() {
		if (m_bOffsetIsDirty) {
			m_mOffset.SetTranslation(m_vPositionOffset);
			m_mOffset.SetRotation(m_qRotationOffset);
			m_mOffset.Scale(m_vScaleOffset);
			m_bOffsetIsDirty = false;
			return true;
		}
		return false;
	}

	/**
	 * Reads the parent's cached total transform, so parents must be updated before their children
	 * or the child combines with a stale parent matrix.
	 */
	public boolean UpdateTotalTransform() {
		if (m_pParent != null) {
			m_pParent.m_mTotalTransform.Mul(m_mTransform, m_mTotalTransform);
		} else {
			m_mTransform.CloneTo(m_mTotalTransform);
		}
		return true;
	}

	public void GetTotalTransformMatrix(mat4 res) {
		UpdateTotalTransform();
		UpdateOffset();
		m_mTotalTransform.CloneTo(res);
	}

	public void GetTotalTransformInvMatrix(mat4 res) {
		// Inverts the total transform as last computed and does not refresh it; call
		// UpdateTotalTransform or GetTotalTransformMatrix first.
		m_mTotalTransform.GetInverseMatrix(m_mTotalTransformInv);
		m_mTotalTransformInv.CloneTo(res);

	}

	public void SetParent(INode3D parent) {
		if (m_pParent == null) // no parent exists
		{
			m_pParent = parent; // set my parent
			parent.m_vChildren.add(this);
		} else // parent exists
		{
			// remove from current parent
			INode3D cur_parent = m_pParent;
			// RemoveChild clears m_pParent; AddNewChild then sets it again and appends this node
			// to the new parent's list.
			cur_parent.RemoveChild(this);

			// set new parent
			parent.AddNewChild(this);
			m_pParent = parent;
		}
	}

	public void SetPosition(vec3 position) {
		m_mTransform.SetTranslation(position);
		m_bTransformIsDirty = true;
		m_bTransformInvIsDirty = true;
	}

	public void SetRotation(quat rotation) {
		m_mTransform.SetRotation(rotation);
		m_bTransformIsDirty = true;
		m_bTransformInvIsDirty = true;
	}

	public void SetRotation(mat4 rotation) {

		// Copies only the upper-left 3x3 block, so the translation already in m_mTransform is
		// kept.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				m_mTransform.Set(i, j, rotation.Get(i, j));
			}
		}
		m_bTransformIsDirty = true;
		m_bTransformInvIsDirty = true;
	}

	public void SetRotation(vec3 rot) {
		m_mTransform.SetRotation(rot);
		m_bTransformIsDirty = true;
		m_bTransformInvIsDirty = true;
		
	}

	public void SetPositionOffset(vec3 position) {
		// Stores the caller's vector itself, so later edits to it do not set the dirty flag and
		// the offset matrix is not rebuilt.
		m_vPositionOffset = position;
		m_bOffsetIsDirty = true;
	}

	public void SetRotationOffset(quat rotation) {
		m_qRotationOffset = rotation;
		m_bOffsetIsDirty = true;
	}

	public void SetRotationOffset(mat4 rotation) {
		m_qRotationOffset.SetFromMatrix(rotation);
		m_bOffsetIsDirty = true;
	}

	public void SetTransform(mat4 transform) {
		transform.CloneTo(m_mTransform);
		m_bTransformIsDirty = true;
		m_bTransformInvIsDirty = true;
	}

	public int GetChildIndex(INode3D child) {
		int i;
		// Matches by reference, not equals(); returns -1 when the node is not a direct child.
		for (i = 0; i < m_vChildren.size(); i++) {
			if (m_vChildren.get(i) == child) {
				break;
			}
		}
		if (i == m_vChildren.size()) {
			i = -1;
		}
		return i;
	}

	public INode3D GetChild(int index) {
		// The assert checks only the upper bound and runs only with assertions enabled; Vector.get
		// still throws for a bad index.
		assert (index < m_vChildren.size());
		return m_vChildren.get(index);
	}

	public void RemoveChild(INode3D child) {
		// Does nothing if the node is not a child, so its parent link is left alone.
		if (m_vChildren.contains(child)) {
			child.m_pParent = null;
			m_vChildren.remove(child);
		}
	}

	public vec3 GetPosition() {
		// Returns the shared retPosition instance, which the next call overwrites; copy it if it
		// must be kept.
		m_mTransform.GetTranslation(retPosition);
		return retPosition;
	}

	public vec3 GetPosition(vec3 ret) {
		m_mTransform.GetTranslation(ret);
		return ret;
	}

	public quat GetRotation() {
		// Same shared-instance rule as GetPosition(): retRotation is reused on every call.
		retRotation.SetFromMatrix(m_mTransform);
		return retRotation;
	}

	public vec3 GetPositionOffset() {
		return (m_vPositionOffset);
	}

	public quat GetRotationOffset() {
		return (m_qRotationOffset);
	}

	public void RemoveAllChildren() {
		for (int i = 0; i < m_vChildren.size(); i++)
			m_vChildren.get(i).m_pParent = null;
		m_vChildren.clear();
	}

	public abstract void ComputeMyAABB();

	public Vector<INode3D> GetChildren() {
		return m_vChildren;
	}

	public vec3 GetScaleOffset() {
		return m_vScaleOffset;
	}

	public void SetScaleOffset(vec3 scale) {
		m_vScaleOffset = scale;
		m_bOffsetIsDirty = true;
	}

}
